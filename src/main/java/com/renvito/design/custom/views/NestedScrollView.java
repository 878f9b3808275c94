/*
 * Decides for each touch whether the scroll view's own interception runs. The down position is
 * stored; a later move that has gone further sideways than both the touch slop and its own
 * vertical distance is left to the child.
 */
package com.renvito.design.custom.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.drarivo.ui.view.ZMScrollView;

/**
 * Vertical scroll view that takes over only drags that are more vertical than horizontal, so
 * horizontal lists inside it keep their own swipes.
 */
public class NestedScrollView extends ZMScrollView {

    /**
     * Assigned in each constructor that calls super, as a final field must be; the one-argument
     * constructor delegates.
     */
    private final int touchSlop;
    private float downX;
    private float downY;

    public NestedScrollView(Context context) {
        this(context, null);
    }

    public NestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public NestedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // Example with a slop of 16 px: a move of 30 px across and 10 px down returns
                // false, while 10 px across and 30 px down goes to the superclass.
                if (dx > touchSlop && dx > dy) {
                    return false;
                }
                break;
        }
        // Down events also reach the superclass, so it sees the start of every gesture.
        return super.onInterceptTouchEvent(ev);
    }
}
