/*
 * Keeps a copy of the disallow-intercept flag its pages set and, for events with two or more
 * pointers, lifts it for that one dispatch only. Interception and touch handling run in try blocks
 * that turn an IllegalArgumentException into false.
 */
package com.renvito.design.custom.views.photodraweeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager for zoomable pages. While a page blocks interception (a zoomed photo being dragged),
 * a second finger still reaches the pager, and the pointer-index errors ViewPager throws on
 * multi-touch are dropped.
 */
public class MultiTouchViewPager extends ViewPager {

    /**
     * Mirrors the last request so dispatchTouchEvent can read it.
     */
    private boolean disallowIntercept;

    public MultiTouchViewPager(Context context) {
        super(context);
    }

    public MultiTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        this.disallowIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getPointerCount() > 1 && disallowIntercept) {
            // The block is lifted only for this dispatch and restored at once, so the page keeps
            // blocking single-finger drags afterwards.
            requestDisallowInterceptTouchEvent(false);
            boolean handled = super.dispatchTouchEvent(ev);
            requestDisallowInterceptTouchEvent(true);
            return handled;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false lets the event go on to the page as if the pager had not intercepted
            // it.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // The event is then reported as not handled.
            return false;
        }
    }
}
