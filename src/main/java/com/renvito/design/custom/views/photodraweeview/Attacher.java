/*
 * Turns touches on a Drawee view into changes of one transform matrix: drag, fling and scale
 * arrive as TransformCallback calls from the gesture handler, taps and long presses come from a
 * GestureDetector. Each matrix change runs through checkMatrixBounds before the view is
 * invalidated. Animated zooms and flings are runnables that re-post themselves each frame. Until
 * update supplies the image size, getDisplayRect returns null, so bounds checks, snap-backs and
 * flings do nothing. The scrollEdge left by the last bounds check decides when a drag hands the
 * gesture back to the parent.
 */
package com.renvito.design.custom.views.photodraweeview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.DraweeView;

/**
 * Zoom, drag and fling of the image in a {@link PhotoDraweeView}, kept in one matrix that the view
 * applies when drawing. Double tap steps through the three zoom levels. Dragging a photo that sits
 * at its left or right edge hands the gesture back to the parent (the pager).
 */
public class Attacher implements View.OnTouchListener, TransformCallback {

    /**
     * Scales are the matrix's MSCALE_X on top of the drawee's own fitted image bounds, so 1 means
     * unzoomed.
     */
    static final float MIN_SCALE = 1.0f;
    static final float MID_SCALE = 1.75f;
    static final float MAX_SCALE = 3.0f;
    private static final long ZOOM_DURATION = 200L;

    /**
     * Which horizontal image edge meets the view's edge after the last bounds check; EDGE_BOTH
     * also covers an image no wider than the view.
     */
    private static final int EDGE_NONE = -1;
    private static final int EDGE_LEFT = 0;
    private static final int EDGE_RIGHT = 1;
    private static final int EDGE_BOTH = 2;

    private final DraweeView<GenericDraweeHierarchy> draweeView;
    private final Matrix matrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final float[] matrixValues = new float[9];
    private final Interpolator zoomInterpolator = new AccelerateDecelerateInterpolator();
    private final GestureHandler gestureHandler;
    private final GestureDetector gestureDetector;

    /**
     * -1 marks that no image size has arrived yet.
     */
    private int imageInfoWidth = -1;
    private int imageInfoHeight = -1;
    private int scrollEdge = EDGE_BOTH;
    private boolean blockParentIntercept;
    private FlingRunnable currentFling;

    private OnPhotoTapListener photoTapListener;
    private OnViewTapListener viewTapListener;
    private OnPhotoLongPressListener longPressListener;

    public Attacher(DraweeView<GenericDraweeHierarchy> draweeView) {
        this.draweeView = draweeView;
        draweeView.setOnTouchListener(this);
        gestureHandler = new GestureHandler(draweeView.getContext(), this);
        gestureDetector = new GestureDetector(draweeView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                if (longPressListener != null) {
                    longPressListener.onLongPress(Attacher.this.draweeView, e);
                }
            }
        });
        gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = getDisplayRect();
                // The tap is reported as a fraction of the image: rect left 100 and width 400 with
                // a tap at x 300 gives 0.5. A tap outside the image, or with no photo listener,
                // falls through to the view listener.
                if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    float x = (e.getX() - rect.left) / rect.width();
                    float y = (e.getY() - rect.top) / rect.height();
                    photoTapListener.onPhotoTap(Attacher.this.draweeView, x, y);
                    return true;
                }
                if (viewTapListener != null) {
                    viewTapListener.onViewTap(Attacher.this.draweeView, e.getX(), e.getY());
                    return true;
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // A double tap at scale 1.0 zooms to 1.75, at 2.0 zooms to 3.0, and at 3.0 or more
                // returns to 1.0.
                if (scale < MID_SCALE) {
                    setScale(MID_SCALE, e.getX(), e.getY());
                } else if (scale < MAX_SCALE) {
                    setScale(MAX_SCALE, e.getX(), e.getY());
                } else {
                    setScale(MIN_SCALE, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    public void setOnLongClickListener(OnPhotoLongPressListener listener) {
        longPressListener = listener;
    }

    public Matrix getDrawMatrix() {
        return matrix;
    }

    public float getScale() {
        matrix.getValues(matrixValues);
        // Only the x scale is read; every postScale here passes the same factor for both axes.
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * Takes the decoded image size and shows the image unzoomed.
     */
    public void update(int imageInfoWidth, int imageInfoHeight) {
        this.imageInfoWidth = imageInfoWidth;
        this.imageInfoHeight = imageInfoHeight;
        matrix.reset();
        checkMatrixBounds();
        draweeView.invalidate();
    }

    /**
     * The image rect in view pixels after zoom and drag, or null before the image size is known.
     */
    RectF getDisplayRect() {
        if (imageInfoWidth == -1 && imageInfoHeight == -1) {
            return null;
        }
        // The same RectF is filled and returned on each call, so a caller that keeps it sees it
        // change.
        draweeView.getHierarchy().getActualImageBounds(displayRect);
        matrix.mapRect(displayRect);
        return displayRect;
    }

    private void setScale(float scale, float focalX, float focalY) {
        // The animation starts from the current scale and zooms about the tap point.
        draweeView.post(new AnimatedZoomRunnable(getScale(), scale, focalX, focalY));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                ViewParent parent = v.getParent();
                if (parent != null) {
                    // Asking the parent not to intercept on touch down keeps the pager from taking
                    // the gesture before onDrag decides at an edge.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                // A new touch stops a running fling.
                cancelFling();
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Releasing the finger while zoomed out below 1 animates back to 1.
                checkMinScale();
                break;
            }
        }
        // Flags are sampled before and after the handler sees the event, so a scale or drag that
        // starts or ends on this event still counts.
        boolean wasScaling = gestureHandler.isScaleInProgress();
        boolean wasDragging = gestureHandler.isDragging();
        gestureHandler.onTouchEvent(event);
        // A plain touch that neither scaled nor dragged keeps the parent from taking over.
        blockParentIntercept = !wasScaling && !gestureHandler.isScaleInProgress()
                && !wasDragging && !gestureHandler.isDragging();
        gestureDetector.onTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this listener.
        return true;
    }

    @Override
    public void onDrag(float dx, float dy) {
        // Drags are ignored while a pinch is in progress.
        if (gestureHandler.isScaleInProgress()) {
            return;
        }
        matrix.postTranslate(dx, dy);
        checkAndDisplayMatrix();

        ViewParent parent = draweeView.getParent();
        if (parent == null || blockParentIntercept) {
            return;
        }
        // scrollEdge already reflects this drag, since the bounds check ran just above. At the
        // left edge, dragging right by 1 px or more releases the parent, while dragging left keeps
        // panning the photo.
        if (scrollEdge == EDGE_BOTH || (scrollEdge == EDGE_LEFT && dx >= 1f)
                || (scrollEdge == EDGE_RIGHT && dx <= -1f)) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        // The runnable is stored so the next touch down or detach can stop it.
        currentFling = new FlingRunnable();
        currentFling.fling(draweeView.getWidth(), draweeView.getHeight(), (int) velocityX, (int) velocityY);
        draweeView.post(currentFling);
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        // Scaling is allowed below the maximum or when shrinking, and above the minimum or when
        // growing: at 3.0 a factor of 1.1 is rejected but 0.9 is applied. One step can still pass
        // a limit, e.g. 1.05 × 0.9 = 0.945, which the scale-end snap-back corrects.
        if ((scale < MAX_SCALE || scaleFactor < 1f) && (scale > MIN_SCALE || scaleFactor > 1f)) {
            matrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
            checkAndDisplayMatrix();
        }
    }

    @Override
    public void onScaleEnd() {
        checkMinScale();
    }

    private void checkMinScale() {
        if (getScale() < MIN_SCALE) {
            RectF rect = getDisplayRect();
            if (rect != null) {
                // Zooms back about the image's centre rather than the last pinch focus.
                draweeView.post(new AnimatedZoomRunnable(getScale(), MIN_SCALE, rect.centerX(), rect.centerY()));
            }
        }
    }

    private void cancelFling() {
        if (currentFling != null) {
            currentFling.cancel();
            currentFling = null;
        }
    }

    void onDetachedFromWindow() {
        // Stops a fling so it does not keep posting frames after the view leaves its window.
        cancelFling();
    }

    private void checkAndDisplayMatrix() {
        checkMatrixBounds();
        draweeView.invalidate();
    }

    /**
     * Centers an image smaller than the view and keeps a larger one from leaving a gap at an edge.
     */
    private void checkMatrixBounds() {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        float height = rect.height();
        float width = rect.width();
        int viewHeight = draweeView.getHeight() - draweeView.getPaddingTop() - draweeView.getPaddingBottom();
        int viewWidth = draweeView.getWidth() - draweeView.getPaddingLeft() - draweeView.getPaddingRight();
        float deltaX = 0;
        float deltaY = 0;

        // With a view height of 1000, an image 600 tall at top 50 moves by 200 − 50 = 150 to be
        // centred; one 1500 tall at top 20 moves by −20 to close the gap.
        if (height <= viewHeight) {
            deltaY = (viewHeight - height) / 2 - rect.top;
        } else if (rect.top > 0) {
            deltaY = -rect.top;
        } else if (rect.bottom < viewHeight) {
            deltaY = viewHeight - rect.bottom;
        }

        // The horizontal pass also records which edge the image now touches, for onDrag.
        if (width <= viewWidth) {
            deltaX = (viewWidth - width) / 2 - rect.left;
            scrollEdge = EDGE_BOTH;
        } else if (rect.left > 0) {
            deltaX = -rect.left;
            scrollEdge = EDGE_LEFT;
        } else if (rect.right < viewWidth) {
            deltaX = viewWidth - rect.right;
            scrollEdge = EDGE_RIGHT;
        } else {
            scrollEdge = EDGE_NONE;
        }
        // Both corrections go into one translation after scaling or dragging.
        matrix.postTranslate(deltaX, deltaY);
    }

    private class AnimatedZoomRunnable implements Runnable {

        private final float focalX;
        private final float focalY;
        private final long startTime;
        private final float zoomStart;
        private final float zoomEnd;

        AnimatedZoomRunnable(float currentZoom, float targetZoom, float focalX, float focalY) {
            this.focalX = focalX;
            this.focalY = focalY;
            this.startTime = System.currentTimeMillis();
            this.zoomStart = currentZoom;
            this.zoomEnd = targetZoom;
        }

        @Override
        public void run() {
            // t is clamped at 1 so the last frame lands exactly on the target; 100 ms into the 200
            // ms zoom gives 0.5 before easing.
            float t = Math.min(1f, (System.currentTimeMillis() - startTime) / (float) ZOOM_DURATION);
            t = zoomInterpolator.getInterpolation(t);
            float scale = zoomStart + t * (zoomEnd - zoomStart);
            // The matrix already carries the current scale, so each frame multiplies by the ratio:
            // from 1.2 toward a frame scale of 1.5 it posts 1.25.
            float deltaScale = scale / getScale();
            matrix.postScale(deltaScale, deltaScale, focalX, focalY);
            checkAndDisplayMatrix();
            // The runnable re-posts itself each frame until the eased time reaches 1.
            if (t < 1f) {
                draweeView.postOnAnimation(this);
            }
        }
    }

    private class FlingRunnable implements Runnable {

        private final OverScroller scroller = new OverScroller(draweeView.getContext());
        private int currentX;
        private int currentY;

        void cancel() {
            scroller.forceFinished(true);
        }

        void fling(int viewWidth, int viewHeight, int velocityX, int velocityY) {
            RectF rect = getDisplayRect();
            if (rect == null) {
                return;
            }
            // Scroller offsets are the negated image origin, ranging 0 to image size minus view
            // size: rect left −300, width 1500 in a 1000 px view gives start 300, max 500.
            int startX = Math.round(-rect.left);
            int startY = Math.round(-rect.top);
            int maxX = Math.max(0, Math.round(rect.width() - viewWidth));
            int maxY = Math.max(0, Math.round(rect.height() - viewHeight));
            currentX = startX;
            currentY = startY;
            // No fling is started when the image already sits at its largest offset on both axes.
            if (startX != maxX || startY != maxY) {
                scroller.fling(startX, startY, velocityX, velocityY, 0, maxX, 0, maxY, 0, 0);
            }
        }

        @Override
        public void run() {
            // A finished or cancelled scroller ends the loop, and the runnable stops posting
            // itself.
            if (scroller.isFinished() || !scroller.computeScrollOffset()) {
                return;
            }
            int newX = scroller.getCurrX();
            int newY = scroller.getCurrY();
            // The offset grows as the image moves left, so the image is translated by old minus
            // new: from 300 to 340 it moves −40.
            matrix.postTranslate(currentX - newX, currentY - newY);
            checkAndDisplayMatrix();
            currentX = newX;
            currentY = newY;
            draweeView.postOnAnimation(this);
        }
    }
}
