/*
 * Pages content like a ViewPager but swaps in, through reflection, a scroller whose page-change
 * animation always lasts a fixed time. Swiping can be turned off entirely, and when the last page
 * is showing a leftward move is not intercepted. The constructors install an overshooting scroller
 * of 350 ms before any paging happens, and setScrollerInterpolator replaces it the same way.
 */
package com.drarivo.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class ZMViewPager extends ViewPager {

    /**
     * Both startScroll overloads drop the caller's duration and use this field, which is 1000
     * unless setDuration changes it.
     */
    public static class DurationScroller extends Scroller {

        private int duration = 1000;

        public DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, duration);
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy,
                                int duration) {
            // The duration ViewPager works out from distance or velocity is ignored here.
            super.startScroll(startX, startY, dx, dy, this.duration);
        }
    }

    /**
     * X of the last ACTION_DOWN, compared with later moves.
     */
    private float touchX;
    private boolean scrollEnabled = true;

    public ZMViewPager(Context context) {
        super(context);
        initScroller();
    }

    public ZMViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }
    private void initScroller() {
        // Overshoot tension 0.6 with 350 ms for every page change.
        DurationScroller scroller = new DurationScroller(getContext(), new OvershootInterpolator(0.6f));
        scroller.setDuration(350);
        setScroller(scroller);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, this never intercepts and onTouchEvent returns false, so dragging cannot
        // change pages.
        if ( scrollEnabled == false ) {
            return false;
        }

        switch ( ev.getAction() ) {
            case MotionEvent.ACTION_DOWN:
                touchX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // On the last page a move to the left of the down point is not intercepted. For
                // example, down at 300 and a move at 250 returns false. An adapter must be set
                // here.
                if ( getCurrentItem() == getAdapter().getCount() - 1 ) {
                    if ( ev.getX() < touchX ) {
                        return false;
                    }
                }

        }
        // An IllegalArgumentException from the superclass is treated as not intercepting.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if ( !scrollEnabled ) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    /**
     * Writes ViewPager's private mScroller field; on any failure the stack trace is printed and
     * the current scroller stays in use.
     */
    public void setScroller(Scroller scroller) {
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            mScroller.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

     /**
      * Builds a new scroller, so the duration goes back to 350 with the given interpolator.
      */
     public void setScrollerInterpolator(Interpolator interpolator) {
        DurationScroller scroller = new DurationScroller(getContext(), interpolator);
        scroller.setDuration(350);
        setScroller(scroller);
    }
}
