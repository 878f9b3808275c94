/*
 * Draws a horizontal percentage bar with rounded ends: a grey track, a gradient fill for the
 * progress and, while active, a bitmap, a round thumb and a percent label at the fill end.
 * onSizeChanged must run before the first draw, because it builds the rects and radius from the
 * view size. setProgress and setStatus only store state and request a redraw. drawProgress derives
 * all geometry on each frame from width, height, edgeMargin and progress.
 */
package com.renvito.design.custom.views.progressview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.renvito.design.R;

/**
 * 类描述：自定义试听进度条
 */

public class ProgressView extends View {
    private Paint trackPaint;
    private Paint progressPaint;
    private Paint dotPaint;
    private Paint thumbPaint;
    private Paint barPaint;
    private Paint labelPaint;
    /**
     * 按钮宽度
     */
    private int thumbSize;
    /**
     * 控件宽度
     */
    private int width;
    /**
     * 控件高度
     */
    private int height;
    private int measuredWidth;
    private int measuredHeight;
    /**
     * 半径
     */
    private int radius;
    /**
     * 边距
     */
    private int edgeMargin;
    /**
     * 进度
     */
    private int progress = 40;
    private Context context;
    /**
     * 进度条的位置
     */
    private RectF trackRect;
    /**
     * 进度条实时显示的Rect
     */
    private RectF progressRect;
    /**
     * icon显示的Rect
     */
    private RectF iconRect;
    /**
     * 进度结束点的x轴的坐标
     */
    private int progressEndX;
    // 渐变色数组,一般是颜色的深浅的过渡
    private static final int[] gradientColors = new int[]{Color
            .parseColor("#FFFF552B"), Color.parseColor("#FFF3245C")};
    /**
     * 进度条激活状态
     */
    private boolean active = true;

    /**
     * This constructor delegates to the attrs constructor, which prepares the context, margins
     * and paints for drawing.
     */
    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        edgeMargin = DensityUtil.dp2px(context, 12);
        thumbSize = DensityUtil.dp2px(context, 25);
        initPaints();
    }

    private void initPaints() {
        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(0xfff2f2f2);
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(0xfff3245c);
        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(0xfff42c53);
        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setColor(0xfff3245c);
        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setColor(0xffd3d3d3);
        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * 绘制播放进度条
     */
    private void drawProgress(Canvas canvas) {
        // The gradient gets its own copy of the static color array rather than the shared array
        // itself.
        int[] cacheGradientColors = new int[gradientColors.length];
        System.arraycopy(gradientColors, 0, cacheGradientColors, 0, cacheGradientColors.length);
        //渐变背景
        gradient = new LinearGradient(edgeMargin, height * 4 / 11, progressEndX, height * 7 / 11,
                cacheGradientColors, null, Shader.TileMode.MIRROR);
        // The gradient spans from edgeMargin to progressEndX as it stands before the recomputation
        // below, that is, the value left by the previous frame. MIRROR tiling reflects the two
        // colors beyond that span.
        progressPaint.setShader(gradient);
        // With width 400, edgeMargin 36 and progress 40, this gives (400-36)*40/100 = 145 in
        // integer math. The margin is subtracted before scaling, so a progress of 0 maps to x 0,
        // not to the margin.
        progressEndX = (width - edgeMargin) * progress / 100;
        //开始点圆圈
        canvas.drawCircle(edgeMargin, height / 2, height / 3, trackPaint);
        //进度条上面灰色的部分
        canvas.drawRect(trackRect, trackPaint);
        //结束点圆圈
        canvas.drawCircle(width - edgeMargin, height / 2, height / 3, trackPaint);
        // At 100 or above, progress is clamped and the fill runs to the right margin with no thumb
        // or label. At 0 or below, only the grey track is drawn.
        if (progress >= 100) {
            progress = 100;
            progressRect.right = width - edgeMargin;
            //开始点圆圈
            canvas.drawCircle(edgeMargin, radius, height / 4, progressPaint);
            //进度条已走过的部分
            canvas.drawRect(progressRect, progressPaint);
            //结束点圆圈
            canvas.drawCircle(width - edgeMargin, radius, height / 4, progressPaint);
        } else if (0 < progress && progress < 100) {
            //在试听进度条过程中
            if (active) {
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_gradient);
                // The fill end is clamped so the bitmap and thumb fit between bounds. With height
                // 60 (radius 30), margin 36 and a bitmap 50 px wide, the lower bound is 36+20+50 =
                // 106 and, for width 400, the upper bound is 400-72-40 = 288.
                if (progressEndX < edgeMargin + radius * 2 / 3 + bitmap.getWidth()) {
                    progressEndX = edgeMargin + radius * 2 / 3 + bitmap.getWidth();
                }
                if (progressEndX > width - edgeMargin * 2 - radius * 4 / 3) {
                    progressEndX = width - edgeMargin * 2 - radius * 4 / 3;
                }
                progressRect.right = progressEndX;
                //开始点圆圈
                canvas.drawCircle(edgeMargin, radius, height / 4, progressPaint);
                //进度条已走过的部分
                canvas.drawRect(progressRect, progressPaint);
                // The bitmap sits just left of the fill end, a third of the radius in, and keeps
                // its own width.
                iconRect.right = progressEndX - radius / 3;
                iconRect.left = progressEndX - radius / 3 - bitmap.getWidth();
                // The source rect takes the bitmap's full width but only its top height*4/11 rows,
                // scaled into iconRect.
                canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), height * 4 / 11), iconRect, null);
                //结束点圆形按钮
                canvas.drawCircle(progressEndX + radius * 2 / 3, radius, radius, thumbPaint);
                labelPaint.setTextSize(radius * 3 / 4);
                // The text is centred on the thumb. Adding a third of the text size plus 1 lowers
                // the baseline so the digits sit near mid-height.
                canvas.drawText(progress + "%", progressEndX + radius * 2 / 3, height / 2 + labelPaint.getTextSize() / 3.0f + 1, labelPaint);
            } else {
                //在暂停试听进度条过程中
                progressRect = new RectF(edgeMargin, height * 4 / 11, progressEndX, height * 7 / 11);
                // When paused, the fill is redrawn as a grey rounded bar ending at the unclamped
                // progressEndX, with no bitmap, thumb or label.
                progressRect.right = progressEndX;
                //开始点
                canvas.drawCircle(edgeMargin, radius, height / 4, barPaint);
                //绘制最终的进度条
                canvas.drawRoundRect(progressRect, radius / 3, radius / 3, barPaint);
            }
        }
    }

    private LinearGradient gradient;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawProgress(canvas);
        // Requesting another draw from inside onDraw makes the view redraw again and again.
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        height = h;
        width = w;
        // radius serves both as the thumb radius and as the y-coordinate of the progress
        // end-circle centres.
        radius = height / 2;
        // The track covers the band from 2/7 to 5/7 of the height, and the fill the narrower band
        // from 4/11 to 7/11, so grey shows above and below the fill.
        trackRect = new RectF(edgeMargin, height * 2 / 7, width - edgeMargin, height * 5 / 7);
        progressRect = new RectF(edgeMargin, height * 4 / 11, progressEndX, height * 7 / 11);
        iconRect = new RectF(edgeMargin, height * 4 / 11, progressEndX, height * 7 / 11);
    }

    /**
     * 设置进度条位置
     *
     * @param progress 进度百分比
     */
    public void setProgress(int progress) {
        // No range check here: values of 100 or more are clamped in drawProgress, and values of 0
        // or less draw no fill.
        this.progress = progress;
        postInvalidate();
    }

    /**
     * 当前进度条的走动状态
     *
     * @param active 传true为 正在试听,false为暂停试听
     */
    public void setStatus(boolean active) {
        // Takes effect on the next draw, switching between the gradient fill with thumb and the
        // grey paused bar.
        this.active = active;
        postInvalidate();
    }
}
