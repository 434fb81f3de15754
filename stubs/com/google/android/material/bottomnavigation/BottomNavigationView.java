// Stand-in for Material's BottomNavigationView, under the renamed members the app calls: one tab
// per item of the menu that the layout names (attribute "menu"); a tap asks the listener and
// checks the item when it agrees.
package com.google.android.material.bottomnavigation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

public class BottomNavigationView extends LinearLayout {
    public final Menu menu;
    public c_2 listener;

    public interface c_2 {
        boolean a(MenuItem item);
    }

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        menu = new PopupMenu(context, this).getMenu();
        for (int index = 0; index < attrs.getAttributeCount(); index++) {
            if ("menu".equals(attrs.getAttributeName(index))) {
                new MenuInflater(context).inflate(attrs.getAttributeResourceValue(index, 0), menu);
            }
        }
        menu.setGroupCheckable(0, true, true);
        // The tabs show titles only and accept any number of items, whereas Material draws icons
        // and throws past five items.
        for (int index = 0; index < menu.size(); index++) {
            final MenuItem item = menu.getItem(index);
            if (index == 0) {
                item.setChecked(true);
            }
            TextView tab = new TextView(context);
            tab.setText(item.getTitle());
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, a tap here checks nothing, whereas Material's view
                    // still selects the item.
                    if (listener != null && listener.a(item)) {
                        item.setChecked(true);
                        invalidate();
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public Menu getMenu() {
        return menu;
    }

    public void setOnNavigationItemSelectedListener(c_2 listener) {
        this.listener = listener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        for (int index = 0; index < menu.size(); index++) {
            TextView tab = (TextView) getChildAt(index);
            boolean checked = menu.getItem(index).isChecked();
            tab.setTextColor(checked ? Color.WHITE : Color.DKGRAY);
            tab.setBackgroundColor(checked ? Color.rgb(0, 121, 107) : Color.WHITE);
        }
        super.dispatchDraw(canvas);
    }
}
