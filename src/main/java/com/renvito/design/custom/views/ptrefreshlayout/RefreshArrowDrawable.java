/*
 * Draws a pull-to-refresh arrow as a closed diamond outline whose position and size follow pull
 * progress, clipped to a square sized by the parent's final offset. setProgress and offsetBy only
 * store values and invalidate; draw combines them with the geometry computed in onBoundsChange, so
 * bounds must be set before the first draw. Pulling past the final offset spins the shape, and
 * start() runs a self-repeating spin until stop() clears the flag.
 */
package com.renvito.design.custom.views.ptrefreshlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.TypedValue;

public class RefreshArrowDrawable extends RefreshDrawable {

    final float arrowAngle = 63f;

    final float arrowSize = dpToPx(12);

    // 0.35 * PI
    final float arrowDiagonal = (float) (arrowSize * 1.0995574287564276);

    /** 线条宽度 */
    final float strokeWidth = dpToPx(2);

    final Paint paint = new Paint();

    final Path path = new Path();

    RectF bounds;

    float progress;

    float width;

    float[] keyPointsX = new float[2];

    float[] keyPointsY = new float[2];

    float slope, intercept;

    /** 是否运行中 */
    boolean running;

    int offset;

    float finalOffset;

    float rotationAngle;

    float centerX;

    float centerY;

    public RefreshArrowDrawable(Context context, PTRefreshLayout parent) {
        super(context, parent);

        paint.setAntiAlias(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        keyPointsX[0] = 0.6f;
        keyPointsX[1] = 0f;
        keyPointsY[0] = 1f;
        keyPointsY[1] = 1f;
        
        // Line through (0.6, 0) and (1, 1) in progress terms: slope (0 - 1) / (0.6 - 1) = 2.5 and
        // intercept 0 - 2.5 * 0.6 = -1.5, so the tip's vertical factor is 0 at progress 0.6 and 1
        // at progress 1.
        slope = (keyPointsX[1] - keyPointsY[1]) / (keyPointsX[0] - keyPointsY[0]);
        intercept = keyPointsX[1] - slope * keyPointsX[0];
    }

    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    @Override
    public void setProgress(float progress) {
        this.progress = progress;
        invalidateSelf();
    }

    @Override
    public void offsetBy(int offset) {
        this.offset += offset;
        invalidateSelf();
    }

    @Override
    public void setColorScheme(int[] colors) {
        if (colors != null && colors.length > 0) {
            paint.setColor(colors[0]);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        // The canvas moves by half of the accumulated offsetBy total, using integer division.
        canvas.translate(0, offset / 2);
        canvas.clipRect(bounds);

        // Example: finalOffset 100 and offset 150 rotate the shape by (50 / 100) * 360 = 180
        // degrees about the center.
        if (offset > finalOffset && !isRunning()) {
            canvas.rotate(((offset - finalOffset) / finalOffset) * 360f, centerX, centerY);
        }

        if (isRunning()) {
            canvas.rotate(rotationAngle, centerX, centerY);
            // Steps 10 degrees per frame, and once the angle reaches -360 it resets to 0;
            // invalidateSelf keeps frames coming while running is set.
            rotationAngle = rotationAngle > -360f ? rotationAngle - 10f : 0f;
            invalidateSelf();
        }

        if (progress >= 0) {
            float[] p = new float[2];
            p[0] = centerX;
            // The tip's y starts at the center plus diagonal / sqrt(2), then is scaled by the line
            // factor, so at progress 1 it sits that far below centerY.
            p[1] = (float) (centerY + Math.sqrt(Math.pow(arrowDiagonal, 2) / 2d));
            p[1] = p[1] * (slope * progress + intercept);

            // Half the square's vertical diagonal: the side is diagonal * progress, floored at
            // diagonal * 0.6, so the shape stops shrinking below progress 0.6.
            float arrowEdgeLength = (float) (Math.sqrt(Math.pow(progress > 0.6f ? arrowDiagonal * progress : arrowDiagonal * 0.6f, 2) / 2d));
            path.reset();
            path.moveTo(p[0], p[1]);
            path.lineTo(centerX + arrowEdgeLength, p[1] - arrowEdgeLength);
            path.lineTo(centerX, p[1] - arrowEdgeLength * 2);
            path.lineTo(centerX - arrowEdgeLength, p[1] - arrowEdgeLength);
            path.close();
            canvas.drawPath(path, paint);
        }

        canvas.restore();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        finalOffset = getRefreshLayout().getFinalOffset();
        width = finalOffset;
        // Square of side finalOffset centered horizontally on the drawable and vertically on
        // bounds.top, so its center is (width / 2, top).
        this.bounds = new RectF(bounds.width() / 2 - width / 2, bounds.top - finalOffset / 2,
                bounds.width() / 2 + width / 2, bounds.top + finalOffset / 2);
        centerX = this.bounds.centerX();
        centerY = this.bounds.centerY();
    }

    @Override
    public void start() {
        running = true;
        rotationAngle = 0;
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
    }
}
