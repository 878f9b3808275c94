/*
 * Lays out its first non-indicator child (the target) over a full-size indicator ImageView, then
 * moves the target vertically with offsetTopAndBottom. currentOffsetTop records that shift so
 * onLayout can apply it again. While dragging, the pull distance is passed to moveTargetTo
 * directly; on release, or after setRefreshing, a ValueAnimator drives moveTargetTo instead. The
 * drawable is told about every offset change and the pull progress. While the refreshing flag is
 * set, all touch handling is skipped until setRefreshing(false) clears it.
 */
package com.renvito.design.custom.views.ptrefreshlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.renvito.design.R;

/**
 * Pull-to-refresh around one scrolling child. Pulling the child down from its top moves it by half
 * the finger distance; releasing it at least getFinalOffset() down starts a refresh and calls the
 * listener, a shorter pull springs back. The arrow drawable behind the child follows the pull and
 * spins while refreshing.
 */
public class PTRefreshLayout extends ViewGroup {

    /**
     * The content moves half as far as the finger: a 100 px drag moves it 50 px.
     */
    private static final float DRAG_RATE = 0.5f;
    /**
     * Converted to pixels in the constructor. At density 2 it is 128 px, so the content must reach
     * 128 px, which takes a 256 px drag, to start a refresh.
     */
    private static final int FINAL_OFFSET_DP = 64;
    private static final int ANIMATION_DURATION = 300;

    /**
     * Found lazily by ensureTarget() as the first child other than refreshView. It stays null
     * while no such child exists and is not reset once found.
     */
    private View target;
    private final ImageView refreshView;
    private final RefreshDrawable refreshDrawable;
    private final int touchSlop;
    private final int finalOffset;

    /**
     * Pixels the target is currently shifted down from its laid-out top. moveTargetTo keeps this
     * equal to the applied shift, and onLayout adds it back.
     */
    private int currentOffsetTop;
    private boolean refreshing;
    private boolean beingDragged;
    /**
     * -1 means no tracked pointer, so findPointerIndex finds no index and the move is ignored.
     */
    private int activePointerId = -1;
    private float initialMotionY;
    private ValueAnimator offsetAnimator;

    private OnRefreshListener listener;

    public PTRefreshLayout(Context context) {
        this(context, null);
    }

    public PTRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        finalOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, FINAL_OFFSET_DP,
                context.getResources().getDisplayMetrics());

        refreshView = new ImageView(context);
        refreshDrawable = new RefreshArrowDrawable(context, this);
        refreshDrawable.setColorScheme(new int[]{ContextCompat.getColor(context, R.color.pt_refresh_arrow_color)});
        refreshView.setImageDrawable(refreshDrawable);
        refreshView.setVisibility(View.GONE);
        // Index 0, so the content is drawn over the indicator.
        addView(refreshView, 0);
    }

    public int getFinalOffset() {
        return finalOffset;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Shows or ends the refresh state without calling the listener.
     */
    public void setRefreshing(boolean refreshing) {
        if (this.refreshing == refreshing) {
            return;
        }
        // Only a real change reaches here, so repeated calls do not restart the offset animation.
        setRefreshing(refreshing, false);
    }

    private void setRefreshing(boolean refreshing, boolean notify) {
        // Looked up first because animateOffsetTo does nothing without a target, for example when
        // this is called before the first measure or layout.
        ensureTarget();
        this.refreshing = refreshing;
        // Entering refresh shows the full arrow, starts its animation and moves the content to
        // finalOffset. The listener is called only for notify=true, which comes from a completed
        // pull.
        if (refreshing) {
            refreshView.setVisibility(View.VISIBLE);
            refreshDrawable.setProgress(1f);
            refreshDrawable.start();
            animateOffsetTo(finalOffset);
            if (notify && listener != null) {
                listener.onRefresh();
            }
        } else {
            refreshDrawable.stop();
            animateOffsetTo(0);
        }
    }

    private void ensureTarget() {
        if (target != null) {
            return;
        }
        // Returns at the first match, so with several content children only the lowest-index one
        // after the indicator at index 0 is moved.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != refreshView) {
                target = child;
                return;
            }
        }
    }

    private boolean canChildScrollUp() {
        // True while the child can still scroll toward its top; a pull can only begin when it
        // cannot.
        return target.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ensureTarget();
        if (target == null || !isEnabled() || refreshing || canChildScrollUp()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                initialMotionY = ev.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                int index = ev.findPointerIndex(activePointerId);
                if (index < 0) {
                    return false;
                }
                // Only a downward move beyond the touch slop counts. With a 16 px slop, a 10 px
                // move or any upward move leaves beingDragged false.
                if (ev.getY(index) - initialMotionY > touchSlop && !beingDragged) {
                    beingDragged = true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                activePointerId = -1;
                break;
        }
        // Returning true takes the rest of the gesture away from the child and sends it to
        // onTouchEvent.
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        ensureTarget();
        // A child that does not take the touch leaves the whole gesture here, so the pull is also
        // recognised in this method.
        if (target == null || !isEnabled() || refreshing || (!beingDragged && canChildScrollUp())) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                initialMotionY = ev.getY();
                beingDragged = false;
                // Returning true on DOWN makes this view receive the later moves of the gesture.
                return true;
            case MotionEvent.ACTION_MOVE: {
                int index = ev.findPointerIndex(activePointerId);
                if (index < 0) {
                    return false;
                }
                if (!beingDragged) {
                    // Same slop test as in onInterceptTouchEvent, applied to gestures that the
                    // child did not take.
                    beingDragged = ev.getY(index) - initialMotionY > touchSlop;
                    if (!beingDragged) {
                        return true;
                    }
                }
                // Stops a spring-back or refresh animation that is still running, so the finger
                // alone sets the offset.
                if (offsetAnimator != null) {
                    offsetAnimator.cancel();
                }
                // Example: with finalOffset 128 and the finger 200 px below its start, distance is
                // 100, progress is 0.78 and the content sits 100 px down.
                int distance = pullDistance(ev.getY(index));
                refreshView.setVisibility(View.VISIBLE);
                refreshDrawable.setProgress(Math.min(1f, distance / (float) finalOffset));
                moveTargetTo(distance);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                int index = ev.findPointerIndex(activePointerId);
                // A release without a drag, or without the tracked pointer, counts as no pull and
                // springs back.
                int distance = index < 0 || !beingDragged ? 0 : pullDistance(ev.getY(index));
                beingDragged = false;
                activePointerId = -1;
                // CANCEL never starts a refresh, even past the threshold.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && distance >= finalOffset) {
                    setRefreshing(true, true);
                } else {
                    animateOffsetTo(0);
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Half the finger distance, from 0 up to twice the final offset.
     */
    private int pullDistance(float y) {
        float distance = (y - initialMotionY) * DRAG_RATE;
        // Clamped to the range 0 to 2 × finalOffset. With finalOffset 128, an upward drag gives 0,
        // a 400 px drag gives 200 and a 600 px drag gives 256.
        return (int) Math.max(0, Math.min(distance, finalOffset * 2));
    }

    private void moveTargetTo(int offsetTop) {
        // Works in deltas because offsetTopAndBottom moves relative to the current position; the
        // drawable gets the same delta.
        int delta = offsetTop - currentOffsetTop;
        if (delta == 0) {
            return;
        }
        target.offsetTopAndBottom(delta);
        refreshDrawable.offsetBy(delta);
        currentOffsetTop = offsetTop;
        // The indicator hides once the content is back at the top, except while refreshing.
        if (currentOffsetTop == 0 && !refreshing) {
            refreshView.setVisibility(View.GONE);
        }
        invalidate();
    }

    private void animateOffsetTo(int offsetTop) {
        if (offsetAnimator != null) {
            offsetAnimator.cancel();
        }
        if (target == null) {
            return;
        }
        // Starts from the current offset, so a spring-back begins exactly where the finger left
        // the content.
        offsetAnimator = ValueAnimator.ofInt(currentOffsetTop, offsetTop);
        offsetAnimator.setDuration(ANIMATION_DURATION);
        offsetAnimator.setInterpolator(new DecelerateInterpolator());
        offsetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTargetTo((Integer) animation.getAnimatedValue());
            }
        });
        offsetAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both children are measured to the padded content size; the indicator fills the same area
        // behind the content.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ensureTarget();
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        if (target != null) {
            target.measure(width, height);
        }
        refreshView.measure(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        ensureTarget();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getMeasuredWidth() - getPaddingRight();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        if (target != null) {
            // Applies currentOffsetTop again, since a relayout during a pull or refresh would
            // otherwise put the content back at the top while the offset still says it is moved.
            target.layout(left, top + currentOffsetTop, right, bottom + currentOffsetTop);
        }
        refreshView.layout(left, top, right, bottom);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
