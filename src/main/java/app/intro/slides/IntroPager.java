/*
 * Builds and shows a bottom sheet dialog from a white vertical column holding the optional
 * customView and one row per menuItems entry, wrapped in a SafePager container that listens for
 * window insets. Callers fill customView, menuItems, menuIcons and itemClickListener before
 * show(), because the rows are built from them at that moment. Each row's click goes through
 * close(), which dismisses first and then reports the row index.
 */
package app.intro.slides;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import b.u.v;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet that shows a custom view and a list of menu rows; a row tap closes the sheet and
 * hands its index to itemClickListener.
 */
public class IntroPager extends Dialog {
    public View customView;
    public final List<CharSequence> menuItems = new ArrayList<>();
    public final List<Drawable> menuIcons = new ArrayList<>();
    public DialogInterface.OnClickListener itemClickListener;
    public WindowInsets lastInsets;
    public boolean canDrawChildren = true;

    public IntroPager(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void show() {
        // SafePager is assigned to a ContentPager, so it is a subclass of it; both it and the
        // insets listener are handed this dialog.
        ContentPager container = new SafePager(this, getContext());
        container.setOnApplyWindowInsetsListener(new InsetsListener(this));
        LinearLayout sheet = new LinearLayout(getContext());
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(Color.WHITE);
        if (customView != null) {
            sheet.addView(customView);
        }
        for (int i = 0; i < menuItems.size(); i++) {
            // This final copy of the index lets each row's listener report its own row rather than
            // the loop's last value.
            final int which = i;
            ListItemView row = new ListItemView(getContext());
            row.title.setText(menuItems.get(i));
            // menuIcons may be shorter than menuItems; rows past its end get no icon and keep the
            // title's default margin.
            if (i < menuIcons.size()) {
                row.icon.setImageDrawable(menuIcons.get(i));
                // The title starts past the icon: 16dp margin, 24dp icon, 16dp gap.
                ((FrameLayout.LayoutParams) row.title.getLayoutParams()).leftMargin = v.a(getContext(), 56.0f);
            }
            // Every row but the last draws a divider; with three items, rows 0 and 1 do and row 2
            // does not.
            row.showDivider = i < menuItems.size() - 1;
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close(which);
                }
            });
            sheet.addView(row);
        }
        container.addView(sheet);
        setContentView(container);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        super.show();
    }

    /**
     * Dismisses the sheet; a row index of 0 or more is handed to itemClickListener.
     */
    public void close(int which) {
        dismiss();
        // A negative index only dismisses, for example close(-1); the listener runs after
        // dismiss(), so it sees an already closed sheet.
        if (which >= 0 && itemClickListener != null) {
            itemClickListener.onClick(this, which);
        }
    }

    /**
     * The sheet's container.
     */
    public class ContentPager extends FrameLayout {
        public ContentPager(Context context) {
            super(context);
        }
    }
}
