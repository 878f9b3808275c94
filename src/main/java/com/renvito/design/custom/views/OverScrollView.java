package com.renvito.design.custom.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds a horizontal list. When the list is at its end and the finger keeps pulling, the content
 * follows at half speed; releasing it after more than the limit calls
 * {@link OnDragListener#onPulledBeyondLimit()}. The content then springs back.
 */
public class OverScrollView extends FrameLayout {

    private static final float DRAG_RATE = 0.5f;
    private static final int LIMIT_DP = 64;
    private static final long SPRING_BACK_DURATION = 200L;

    private final int limit;
    private float overScroll;
    private OnDragListener dragListener;

    public OverScrollView(Context context) {
        this(context, null);
    }

    public OverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        limit = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, LIMIT_DP, getResources().getDisplayMetrics());
    }

    public void setDragListener(OnDragListener dragListener) {
        this.dragListener = dragListener;
    }

    private View getContent() {
        return getChildAt(0);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return (nestedScrollAxes & SCROLL_AXIS_HORIZONTAL) != 0 && getContent() != null;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // While pulled out, moving back first takes the content back in.
        if (overScroll > 0 && dx < 0) {
            float back = Math.min(overScroll, -dx * DRAG_RATE);
            setOverScroll(overScroll - back);
            consumed[0] = dx;
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // Only a pull past the right end of the list counts.
        if (dxUnconsumed > 0) {
            setOverScroll(Math.min(overScroll + dxUnconsumed * DRAG_RATE, limit * 2));
        }
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return overScroll > 0;
    }

    @Override
    public void onStopNestedScroll(View child) {
        super.onStopNestedScroll(child);
        if (overScroll >= limit && dragListener != null) {
            dragListener.onPulledBeyondLimit();
        }
        overScroll = 0;
        getContent().animate().translationX(0).setDuration(SPRING_BACK_DURATION).start();
    }

    private void setOverScroll(float overScroll) {
        this.overScroll = overScroll;
        getContent().setTranslationX(-overScroll);
    }

    public interface OnDragListener {
        void onPulledBeyondLimit();
    }
}
