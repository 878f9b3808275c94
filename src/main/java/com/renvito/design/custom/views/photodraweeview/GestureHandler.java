/*
 * Turns a view's raw touch stream into drag, fling and pinch-scale callbacks on a
 * TransformCallback. onTouchEvent first passes every event to a ScaleGestureDetector, which calls
 * back onScale and onScaleEnd here. It then follows one active pointer, so a drag tracks a single
 * finger during multi-touch. Movement counts as a drag only after it passes the system touch slop.
 * A VelocityTracker obtained on ACTION_DOWN records the drag, so ACTION_UP can issue a fling when
 * the speed reaches the system minimum. updateActivePointer must run before each event is handled,
 * because the switch reads the pointer index and lastX/lastY that it sets.
 */
package com.renvito.design.custom.views.photodraweeview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import androidx.core.view.MotionEventCompat;

/**
 * 触摸事件分发--手势
 */
public class GestureHandler implements ScaleGestureDetector.OnScaleGestureListener {
    //缩放监听
    private final ScaleGestureDetector scaleDetector;
    //拖拽、惯性滑动、缩放的回调
    private final TransformCallback listener;
    //最小滑动速度
    private final float minFlingVelocity;
    //速度追踪
    private VelocityTracker velocityTracker;
    //是否拖拽
    private boolean isDragging;
    // x坐标
    float lastX;
    // y坐标
    float lastY;
    //判定为拖拽的最小移动距离
    private final float touchSlop;
    //当前手指id
    private int activePointerId = -1;
    //当前手指索引
    private int activePointerIndex = 0;

    /**
     * Slop and minimum fling velocity come from ViewConfiguration already scaled for the screen,
     * so these thresholds match the platform's own gestures.
     */
    public GestureHandler(Context context, TransformCallback listener) {
        scaleDetector = new ScaleGestureDetector(context, this);
        this.listener = listener;
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
    }

    /**
     * Keeps activePointerId on the finger being followed and refreshes activePointerIndex for this
     * event. If the followed finger lifts while others stay down, it switches to index 1 when the
     * lifted one was index 0, or to index 0 otherwise. It also resets lastX/lastY to that finger,
     * so the next move gives no jump. On up or cancel the id becomes -1 and the index falls back
     * to that of pointer id 0.
     */
    private void updateActivePointer(int action, MotionEvent ev) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                break;
            case MotionEvent.ACTION_CANCEL:
                activePointerId = -1;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                final int pointerIndex = MotionEventCompat.getActionIndex(ev);
                final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
                if (pointerId == activePointerId) {
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
                    lastX = MotionEventCompat.getX(ev, newPointerIndex);
                    lastY = MotionEventCompat.getY(ev, newPointerIndex);
                }
                break;
            case MotionEvent.ACTION_UP:
                activePointerId = -1;
                break;
        }
        activePointerIndex = MotionEventCompat.findPointerIndex(ev,
                activePointerId != -1 ? activePointerId : 0);
    }

    /**
     * If the stored index cannot be read for this event, any exception is caught and the event's
     * first-pointer coordinate is used instead.
     */
    private float getActiveX(MotionEvent ev) {
        try {
            return MotionEventCompat.getX(ev, activePointerIndex);
        } catch (Exception e) {
            return ev.getX();
        }
    }

    private float getActiveY(MotionEvent ev) {
        try {
            return MotionEventCompat.getY(ev, activePointerIndex);
        } catch (Exception e) {
            return ev.getY();
        }
    }

    public boolean isScaleInProgress() {
        return scaleDetector.isInProgress();
    }

    public boolean onTouchEvent(MotionEvent ev) {
        // The scale detector sees every event, including those during a drag, so pinch and drag
        // callbacks can both come from one stream.
        scaleDetector.onTouchEvent(ev);

        int action = MotionEventCompat.getActionMasked(ev);
        updateActivePointer(action, ev);

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                velocityTracker = VelocityTracker.obtain();
                if (null != velocityTracker) {
                    velocityTracker.addMovement(ev);
                }

                // The down point is the baseline for the slop check, and isDragging is reset so
                // each new gesture must pass the slop again.
                lastX = getActiveX(ev);
                lastY = getActiveY(ev);
                isDragging = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                final float x = getActiveX(ev);
                final float y = getActiveY(ev);
                final float dx = x - lastX, dy = y - lastY;

                if (!isDragging) {
                    // With a slop of 16 px, a move of 10 px in x and 12 px in y gives a distance
                    // of about 15.6, so it is not yet a drag. lastX/lastY stay at the down point,
                    // so the distance keeps adding up until it reaches the slop.
                    isDragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }

                if (isDragging) {
                    // dx and dy are measured from the last reported position, so the listener gets
                    // step-by-step deltas, not totals from the down point.
                    listener.onDrag(dx, dy);

                    lastX = x;
                    lastY = y;

                    // Apart from the down event, only drag moves reach the tracker, so the
                    // computed speed reflects the drag itself.
                    if (null != velocityTracker) {
                        velocityTracker.addMovement(ev);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                //会随时把VelocityTracker对象回收，在使用VelocityTracker类时一定要在结束的时候进行回收操作。
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                if (isDragging) {
                    if (null != velocityTracker) {
                        lastX = getActiveX(ev);
                        lastY = getActiveY(ev);
                        // Velocity Tracker
                        velocityTracker.addMovement(ev);
                        // A unit of 1000 gives pixels per second, the same unit as
                        // minFlingVelocity.
                        velocityTracker.computeCurrentVelocity(1000);

                        final float vX = velocityTracker.getXVelocity(), vY = velocityTracker
                                .getYVelocity();

                        // Fling!
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                            // The fling starts at the lift point, and both velocity components are
                            // passed negated.
                            listener.onFling(lastX, lastY, -vX, -vY);
                        }
                    }
                }
                // The tracker is recycled after every up, fling or not, and a fresh one is
                // obtained on the next down.
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }
        }
        // Always claims the event, so the view keeps receiving the rest of the gesture.
        return true;
    }

    public boolean isDragging() {
        return isDragging;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scaleFactor = detector.getScaleFactor();

        // A NaN or infinite factor never reaches the listener. Returning false tells the detector
        // this step was not consumed.
        if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor))
            return false;

        listener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true lets the detector go on to deliver onScale calls for this gesture.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        listener.onScaleEnd();
    }
}
