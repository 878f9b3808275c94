/*
 * A ZMViewPager that, 2 s after attaching to a window, scrolls once from page 0 to page 1 and then
 * swaps in an overshooting scroller; taps are reported through OnViewPagerTouchListener.
 * onTouchEvent keeps the touching flag that holds back the automatic step, and every delayed task
 * runs on the handler, whose pending autoScrollTask is removed on detach or by setLifeCycle(2).
 */
package com.renvito.design.custom.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import com.drarivo.ui.view.ZMViewPager;

public class AutoScrollViewPager extends ZMViewPager {
    private int lifeCycle = 0;
    private boolean touching = false;
    private OnViewPagerTouchListener touchListener = null;
    /**
     * Bound to the looper of the thread that constructs the view.
     */
    private Handler handler = new Handler();
    /**
     * Set once the automatic step has moved the pager, after which reattaching schedules nothing.
     */
    private boolean scrolledByAuto = false;


    public AutoScrollViewPager(Context context) {
        super(context);
        initScroller();
    }

    public AutoScrollViewPager(Context context,
                               AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    private void initScroller() {
        DurationScroller scroller = new DurationScroller(this.getContext(),
                new DecelerateInterpolator());
        scroller.setDuration(500);
        this.setScroller(scroller);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first keeps a reattach from queueing the task twice.
        handler.removeCallbacks(autoScrollTask);
        if (!scrolledByAuto) {
            handler.postDelayed(autoScrollTask, 2000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(autoScrollTask);
    }

    int downX = 0;
    int downY = 0;
    int upY;
    int upX;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // DOWN falls through to MOVE, so it both records the start point and sets
                // touching.
                downX = (int) ev.getX();
                downY = (int) ev.getY();
            case MotionEvent.ACTION_MOVE:
                touching = true;
                break;

            case MotionEvent.ACTION_UP:

                upY = (int) ev.getY();
                upX = (int) ev.getX();
                // A tap needs both movement distances under the touch slop, e.g. with a 24 px slop
                // a release 10 px across and 5 px down reports the current page.
                if (Math.abs(downX - upX) < ViewConfiguration.get(
                        this.getContext()).getScaledTouchSlop() &&
                        Math.abs(downY - upY) < ViewConfiguration.get(
                                this.getContext()).getScaledTouchSlop()) {
                    if (touchListener != null) {
                        touchListener.onPageTapped(getCurrentItem());
                    }
                }
            // UP falls through to CANCEL, so touching clears after the tap check.
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                break;
        }
        // Every event still reaches the pager, so swiping keeps working.
        return super.onTouchEvent(ev);
    }

    Runnable autoScrollTask = new Runnable() {

        @Override
        public void run() {
            if (!touching && getAdapter() != null && getAdapter().getCount()
                    > 1) {
                // Only page 0 advances; with more than one page nextItem is always 1, so the step
                // is smooth.
                if (getCurrentItem() == 0) {
                    int nextItem = (getCurrentItem() + 1) %
                            getAdapter().getCount();
                    setCurrentItem(nextItem, nextItem != 0);
                    scrolledByAuto = true;
                }
            }
            // Runs whether or not a step happened; 600 ms is longer than the duration 500 given to
            // the first scroller, which this one then replaces.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    DurationScroller scroller = new DurationScroller(
                            getContext(),
                            new OvershootInterpolator(
                                    0.6f));
                    scroller.setDuration(350);
                    setScroller(scroller);
                }
            }, 600);
        }
    };

    public void setLifeCycle(int lifeCycle) {
        this.lifeCycle = lifeCycle;
        // Only value 2 acts here, cancelling a pending autoScrollTask.
        if (lifeCycle == 2) {
            handler.removeCallbacks(autoScrollTask);
        }
    }

    public interface OnViewPagerTouchListener {
        void onPageTapped(int position);
    }


    public void setOnViewPagerTouchListener(OnViewPagerTouchListener listener) {
        this.touchListener = listener;
    }


}
