// Stand-in for AndroidX's ViewPager, under the renamed members the app calls: shows one page
// (a fragment's view) at a time; a horizontal swipe or setCurrentItem changes it.
package androidx.viewpager.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import b.l.a.p;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends ViewGroup {
    public int current;
    public final List<j> listeners = new ArrayList<>();
    public float downX;
    public final int touchSlop;

    public interface j {
        void a(int position, float positionOffset, int positionOffsetPixels);

        void e(int state);

        /** The shown page changed. */
        void f(int position);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(p adapter) {
        removeAllViews();
        for (int position = 0; position < adapter.a(); position++) {
            // Every page's fragment view is created at once, while AndroidX's ViewPager creates
            // only the pages within its offscreen limit, one on each side by default.
            addView(adapter.manager.add(adapter.a(position), this));
        }
        current = 0;
        showCurrent();
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        a(item, true);
    }

    /**
     * smoothScroll is ignored and the page switches at once, while AndroidX's ViewPager animates
     * the move when it is true.
     */
    public void a(int item, boolean smoothScroll) {
        if (item < 0 || item >= getChildCount() || item == current) {
            return;
        }
        current = item;
        showCurrent();
        for (j listener : new ArrayList<>(listeners)) {
            listener.f(item);
        }
    }

    /** Adds a page change listener. */
    public void a(j listener) {
        listeners.add(listener);
    }

    public void showCurrent() {
        for (int position = 0; position < getChildCount(); position++) {
            // Pages are hidden with GONE instead of being scrolled, while AndroidX's ViewPager
            // lays pages side by side and scrolls between them.
            getChildAt(position).setVisibility(position == current ? VISIBLE : GONE);
        }
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).invalidateOptionsMenu();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - downX;
            if (dx < -touchSlop) {
                a(current + 1, true);
            } else if (dx > touchSlop) {
                a(current - 1, true);
            }
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int position = 0; position < getChildCount(); position++) {
            getChildAt(position).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int position = 0; position < getChildCount(); position++) {
            getChildAt(position).layout(0, 0, r - l, b - t);
        }
    }
}
