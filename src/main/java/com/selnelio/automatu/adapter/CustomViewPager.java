package com.selnelio.automatu.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A custom view pager class that allows enable or disable of paging.
 */
public class CustomViewPager extends ViewPager {
    public boolean pagingEnabled = true;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With paging off, returning false here leaves touches to the child pages instead of
        // turning them into swipes.
        if (this.pagingEnabled) {
            return super.onInterceptTouchEvent(ev);
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false consumes nothing, so swipes cannot turn pages.
        if (this.pagingEnabled) {
            return super.onTouchEvent(ev);
        }

        return false;
    }

    /**
     * This function should be used to set whether the paging is enabled or disabled
     */
    public void setPagingEnabled(boolean allow) {
        this.pagingEnabled = allow;
    }
}
