/*
 * Gives every screen a lazily built main-thread Handler and a touch filter that closes the page on
 * a rightward swipe from the left edge. Subclasses opt in through isSwipeBackEnabled and can
 * change how the page closes by overriding goBack.
 */
package com.renvito.design.base.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity 基类: 主线程 handler, 页面 Context 和侧滑返回.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * 侧滑返回必须从屏幕左边这么宽 (dp) 的范围内开始.
     */
    private static final int SWIPE_BACK_EDGE_DP = 20;

    /**
     * volatile makes the double-checked locking in getMainHandler hand a fully built Handler to
     * other threads.
     */
    private volatile Handler mainHandler;

    /**
     * 本次侧滑的起点; 不是侧滑返回时为 -1.
     */
    private float swipeStartX = -1;
    private float swipeStartY;

    /**
     * 主线程 handler.
     * @return 主线程 handler
     */
    protected Handler getMainHandler() {
        if (mainHandler == null) {
            synchronized (this) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }

    public Context getActivityContext() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    /**
     * 是否可以从左边缘向右滑动关闭页面, 在手指按下时询问.
     * @return 默认 false, 侧滑返回的基类返回 true
     */
    public boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * 关闭页面, 侧滑返回和标题栏返回都走这里.
     */
    public void goBack() {
        finish();
    }

    /**
     * 从左边缘开始, 向右滑过页面宽度的三分之一, 且横向距离大于纵向距离, 就关闭页面.
     * 触摸事件照常分发给页面里的 view.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean swipedBack = false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float edge = SWIPE_BACK_EDGE_DP * getResources().getDisplayMetrics().density;
                // The decision is made at finger-down: a touch beyond the edge, or on a page with
                // swipe back off, stores -1, so the later ACTION_UP cannot close the page. At
                // density 2 the edge is 40 px, so a down at x=30 qualifies and one at x=50 does
                // not.
                swipeStartX = ev.getX() <= edge && isSwipeBackEnabled() ? ev.getX() : -1;
                swipeStartY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - swipeStartX;
                // On a 1080 px wide window the finger must travel more than 360 px to the right,
                // and vertical drift must stay below that horizontal distance.
                swipedBack = swipeStartX >= 0
                        && dx > getWindow().getDecorView().getWidth() / 3f
                        && Math.abs(ev.getY() - swipeStartY) < dx;
                swipeStartX = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                swipeStartX = -1;
                break;
            default:
                break;
        }
        // The event reaches the page's views before goBack, so they still receive the ACTION_UP.
        boolean handled = super.dispatchTouchEvent(ev);
        if (swipedBack) {
            goBack();
        }
        return handled;
    }
}
