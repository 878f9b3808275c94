/*
 * A ScrollView that shares vertical drags with an inner list placed under a tab indicator and a
 * pager. onLayout finds both children by id and, once both are found, sets the pager's height to
 * this view's height minus the indicator's. onInterceptTouchEvent takes vertical moves while the
 * indicator is below the top offset. After that it takes only downward drags with the inner list
 * at its top, and posts a RefreshEvent when it does. The inner list comes from the ScrollHelper
 * returned by getHelper, and scroll changes are passed to an optional listener as deltas.
 */
package com.renvito.design.features.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.renvito.design.R;
import com.renvito.design.common.bus.BusHelper;
import com.renvito.design.common.event.RefreshEvent;
import com.garvinex.suite.utils.screen.ScreenUtils;

public class WithPagerScrollView extends ScrollView {
    private boolean needsLayout = false;
    private View tabIndicator;
    private View viewPager;
    private ScrollHelper helper;
    OnScrollListener scrollListener;
    private float lastX;
    private float lastY;
    private float downY;
    private int[] location = new int[2];
    /**
     * Pixel distance that a vertical move must exceed, while also being larger than the horizontal
     * move, before this view considers taking the gesture.
     */
    private int touchSlop = 30;
    /**
     * Screen y against which the indicator is compared; while the indicator is below it, the outer
     * view keeps the drag.
     */
    private int maxOffset = ScreenUtils.getTopOffset();

    public WithPagerScrollView(Context context) {
        this(context, null);
    }

    public WithPagerScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WithPagerScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        helper = new ScrollHelper();
    }

    public ScrollHelper getHelper() {
        return helper;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Down records the start point. Later moves are measured from lastY and lastX,
                // which change only when this view takes a move, not on every event.
                downY = ev.getY();
                lastY = downY;
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                final float x = ev.getX();
                final float y = ev.getY();
                final float dx = x - lastX;
                final float dy = y - lastY;
                final float absDx = Math.abs(dx);
                final float absDy = Math.abs(dy);

                // Short or mostly sideways moves fall through to ScrollView's own handling.
                if (absDy > touchSlop && absDy > absDx) {
                    if (tabIndicator == null) {
                        break;
                    }

                    tabIndicator.getLocationOnScreen(location);

                    if (location[1] > maxOffset) {
                        // mTabIndicator 位置 > 阈值时,让ScrollView上下滑动
                        lastY = dy > 0 ? downY + touchSlop : downY - touchSlop;
                        lastX = x;
                        return true;
                    }

                    // With no inner view the event only logs and then falls to the default
                    // handling below.
                    if (helper.getScrollableView() == null) {
                        Log.e("WithPagerScrollView", "onInterceptTouchEvent: qita");
                    } else {
                        boolean isTop = helper.isAtTop();
                        // Upward drags, and downward drags inside a list that is scrolled, stay
                        // with the child; only a downward drag with the list at its top is taken
                        // here.
                        if (dy > 0 && !isTop) {
                            return false;
                        }

                        if (dy > 0 && isTop) {
                            // 列表已在顶部且继续下拉时拦截
                            lastY = dy > 0 ? downY + touchSlop : downY - touchSlop;
                            lastX = x;
                            BusHelper.post(new RefreshEvent());
                            return true;
                        }
                        return false;
                    }
                }
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // needsLayout is raised only while the indicator is still unfound, so the pager is resized
        // once, on the first layout where both views are found.
        if (tabIndicator == null) {
            needsLayout = true;
            tabIndicator = findViewById(R.id.tab_indicator);
        }
        if (viewPager == null) {
            viewPager = findViewById(R.id.view_pager);
        }
        if (tabIndicator == null || viewPager == null) {
            return;
        }
        if (needsLayout) {
            needsLayout = false;

            // For example, an 1800-pixel-high scroll view with a 120-pixel indicator gives the
            // pager 1680 pixels, so the indicator and the pager together fill this view's height.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    getHeight() - tabIndicator.getHeight());
            viewPager.setLayoutParams(layoutParams);
        }
    }

    /**
     * Ignoring focus requests keeps a newly focused child from making ScrollView scroll to it.
     */
    @Override
    public void requestChildFocus(View child, View focused) {
        //Do nothing
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (scrollListener != null) {
            // Deltas are old minus new, so a scroll y going from 100 to 140 is reported as -40.
            scrollListener.onScrolled(oldl - l, oldt - t);
        }
    }

    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public interface OnScrollListener {
        void onScrolled(int scrollX, int scrollY);
    }
}
