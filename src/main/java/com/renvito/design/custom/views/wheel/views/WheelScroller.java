/*
 * Turns touch input into vertical scroll distances for a ScrollListener. Drags are reported
 * straight from onTouchEvent. Flings and startScroll drive an android Scroller whose progress a
 * Handler polls by re-posting its own message until the scroller finishes. A finished MSG_SCROLL
 * run calls onScrollFinished, which schedules a MSG_JUSTIFY run, and when that run finishes
 * notifyScrollEnd fires. isScrolling pairs each onScrollStart with one onScrollEnd.
 */
package com.renvito.design.custom.views.wheel.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class WheelScroller {

    /**
     * Last Y read from the scroller; each poll reports the difference from it. It is reset to 0
     * before every fling or startScroll because both start the scroller at 0.
     */
    private int lastScrollY;
    /**
     * Y of the last reported drag position, used to compute the next move distance.
     */
    private float lastTouchY;
    private boolean isScrolling;

    /**
     * The message code also decides what happens when the scroller finishes: a scroll pass leads
     * to justification, and a justify pass ends the scroll.
     */
    private final int MSG_SCROLL = 0;
    private final int MSG_JUSTIFY = 1;

    private Context context;
    private GestureDetector gestureDetector;

    private ScrollListener listener;

    private Scroller scroller;

    /**
     * Created with the instance, so it polls on the looper of the thread that constructed this
     * scroller.
     */
    private Handler scrollHandler = new Handler() {
        public void handleMessage(Message msg) {
            scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            // Sign is inverted: with lastScrollY 0 and currY 30 the listener gets -30. Since fling
            // passes -velocityY, a downward fling yields positive distances, the same sign as a
            // downward drag.
            int delta = lastScrollY - currY;
            lastScrollY = currY;
            if (delta != 0) {
                listener.onScroll(delta);
            }

            // scrolling is not finished when it comes to final Y
            // so, finish it manually
            if (Math.abs(currY - scroller.getFinalY()) < 1) {
                currY = scroller.getFinalY();
                scroller.forceFinished(true);
            }
            // Re-posting one message per poll keeps the animation stepping with the message queue
            // until the scroller reports finished.
            if (!scroller.isFinished()) {
                scrollHandler.sendEmptyMessage(msg.what);
            } else if (msg.what == MSG_SCROLL) {
                onScrollFinished();
            } else {
                notifyScrollEnd();
            }
        }
    };

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            // Scrolling is handled in onTouchEvent()
            return true;
        }

        // Starts an effectively unbounded fling from 0, inverting the velocity so the reported
        // deltas match drag direction, then begins polling.
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            lastScrollY = 0;
            final int maxY = 0x7FFFFFFF;
            final int minY = -maxY;
            scroller.fling(0, lastScrollY, 0, (int) -velocityY, 0, 0, minY,
                    maxY);
            scheduleMessage(MSG_SCROLL);
            return true;
        }
    };

    public WheelScroller(Context context, ScrollListener listener) {
        // Long press is turned off so holding the finger still does not end the gesture handling.
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);

        scroller = new Scroller(context);

        this.listener = listener;
        this.context = context;
    }

    /**
     * Set the the specified scrolling interpolator
     * @param interpolator the interpolator
     */
    public void setInterpolator(Interpolator interpolator) {
        // The running scroll is stopped first because the new Scroller starts with fresh state,
        // and the old animation would otherwise be lost mid-way.
        scroller.forceFinished(true);
        scroller = new Scroller(context, interpolator);
    }

    /**
     * Schedule command to scroll the wheel
     * @param what message code
     */
    private void scheduleMessage(int what) {
        // 首先清除未处理的消息，然后把指定的消息加入到队列，保证每次调用都立即响应
        cancelMessages();
        scrollHandler.sendEmptyMessage(what);
    }

    /**
     * Cancel scrolling
     */
    private void cancelMessages() {
        // Both codes are removed so a new scroll or a touch can take over without an old poll loop
        // running in parallel.
        scrollHandler.removeMessages(MSG_SCROLL);
        scrollHandler.removeMessages(MSG_JUSTIFY);
    }

    private void onScrollFinished() {
        listener.onScrollFinished();
        // Order matters: if the listener calls startScroll inside onScrollFinished, this call
        // cancels that MSG_SCROLL and posts MSG_JUSTIFY instead. The justify pass then runs that
        // scroll out and ends with notifyScrollEnd rather than another onScrollFinished.
        scheduleMessage(MSG_JUSTIFY);
    }

    private void notifyScrollStart() {
        if (!isScrolling) {
            isScrolling = true;
            listener.onScrollStart();
        }
    }

    public void stopScroll() {
        scroller.forceFinished(true);
    }

    /**
     * Scroll the wheel
     * @param distance Scrolling distance
     * @param time Scrolling time
     */
    public void startScroll(int distance, int time) {
        scroller.forceFinished(true);
        lastScrollY = 0;

        // A time of 0 falls back to 400 ms.
        scroller.startScroll(0, 0, 0, distance, time != 0 ? time : 400);

        scheduleMessage(MSG_SCROLL);

        notifyScrollStart();
    }

    /**
     * Scroller touch event
     * @param event the motion event
     * @return always true
     */
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The distance is truncated to whole pixels, and lastTouchY moves only when a
                // nonzero distance is reported, so small moves add up. For example, two moves of
                // 0.6 report nothing, then 1 pixel.
                int distanceY = (int) (event.getY() - lastTouchY);
                if (distanceY != 0) {
                    notifyScrollStart();
                    listener.onScroll(distanceY);
                    lastTouchY = event.getY();
                }
                break;

            case MotionEvent.ACTION_DOWN:
                // A new touch stops any fling or justify animation so the finger takes control.
                lastTouchY = event.getY();
                scroller.forceFinished(true);
                cancelMessages();
                break;
        }

        // On release the detector returns true when it handled it, for example through onFling,
        // which already started a fling. Otherwise the justify step starts at once.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            onScrollFinished();
        }
        return true;
    }

    /**
     * Callbacks arrive in this order: onScrollStart once, onScroll for each nonzero delta,
     * onScrollFinished when movement stops, then onScrollEnd after justification.
     */
    public interface ScrollListener {
        public void onScrollStart();

        public void onScroll(int distance);

        public void onScrollFinished();

        public void onScrollEnd();
    }

    /**
     * Sends onScrollEnd only if a start was reported, then clears the flag so the next scroll
     * reports a start again.
     */
    void notifyScrollEnd() {
        if (isScrolling) {
            listener.onScrollEnd();
            isScrolling = false;
        }
    }
}
