/*
 * Draws a round numbered badge: a thin ring, a filled disc behind it when the view is selected,
 * and the number centered on top. The constructor builds the three paints once, and each setter
 * changes a field together with its paint, so the next draw uses the new value. onMeasure can
 * force a square size, onLayout derives both radii from the width, and onDraw reads them.
 * animateSelected, called after layout, grows the disc from zero to the full radius and then
 * pulses the whole view's scale.
 */
package com.renvito.design.custom.views;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.renvito.design.R;
import com.renvito.design.common.utils.TypefaceCache;
import com.garvinex.suite.utils.screen.ScreenUtils;

public class ColorBallView extends View {

	private Paint fillPaint;

	/**
	 * Cached metrics of textPaint; onDraw centers the number with them, so they must be re-read
	 * whenever the text size changes.
	 */
	private Paint.FontMetricsInt fontMetrics;

	/**
	 * 内边距，防止画笔宽度一半在控件外，显示不完整
	 */
	private int inset;

	private int strokeWidth;

	private Paint strokePaint;

	private Paint textPaint;

	/**
	 * Number drawn in the middle; setShowNum replaces it.
	 */
	private int showNum = 12;

	/**
	 * Side length forced by onMeasure; -1, or any value of zero or less, keeps the parent's
	 * measurement.
	 */
	private int customWidth = -1;

	/**
	 * 圆点背景颜色
	 */
	private int ballColor;

	/**
	 * 圆点背景边框颜色
	 */
	private int strokeColor;

	/**
	 * 文字颜色
	 */
	private int txtColor;

	/**
	 * 文字大小
	 */
	private int txtSize;

	/**
	 * Radius of the filled disc; the selection animator moves it from 0 up to radius.
	 */
	int animatedRadius;

	/**
	 * Ring radius, set in onLayout to half the width less inset.
	 */
	int radius;


	public ColorBallView(Context context) {
		super(context);
		initPaints();
	}


	private int getTxtHeight() {
		// Spans from the font's top, which is negative, down to its descent, plus 2 px; with top
		// -30 and descent 8 this gives 40.
		return (int) Math.ceil(fontMetrics.descent - fontMetrics.top) + 2;
	}


	private int getTxtWidth() {
		// Width of the current number as drawn text, for example "12".
		return (int) textPaint.measureText(showNum + "");
	}


	private void initPaints() {
		ballColor = 0xFFFF0000;
		strokeColor = ContextCompat.getColor(getContext(), R.color.white_20_alpha);
		txtColor = ContextCompat.getColor(getContext(), R.color.white_60_alpha);
		txtSize = getResources().getDimensionPixelSize(R.dimen.text_small_medium_size);
		//实心背景画笔
		fillPaint = new Paint();
		fillPaint.setColor(ballColor);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setAntiAlias(true);
		//背景环形画笔
		strokePaint = new Paint();
		strokePaint.setColor(strokeColor);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setAntiAlias(true);
		//文字画笔
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(txtSize);
		textPaint.setColor(txtColor);

		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTypeface(TypefaceCache.getAppTypeface(getContext()));
		fontMetrics = textPaint.getFontMetricsInt();
		// Ring stroke and inset are both 1 dp in pixels, so at a density of 3 the ring is 3 px
		// wide.
		strokeWidth = ScreenUtils.dpToPx(getContext(), 1.0F);
		strokePaint.setStrokeWidth(strokeWidth);
		inset = ScreenUtils.dpToPx(getContext(), 1.0F);
	}


	public void animateSelected(boolean animate, boolean animated) {
		// Selection is set first so onDraw already paints the disc while it grows; passing false
		// only clears selection, and the disc disappears on the next draw.
		setSelected(animate);
		if (animate) {
			// Ends at the same value onLayout gives radius, so it needs a laid-out width: a 60 px
			// view with a 3 px inset grows the disc from 0 to 27.
			ValueAnimator va = ValueAnimator.ofInt(0, getWidth() / 2 - inset);
			va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					animatedRadius = (int) animation.getAnimatedValue();
					invalidate();
				}
			});
			ValueAnimator scaleValueAnimator = ValueAnimator.ofFloat(1F,1.2F,1F);
			scaleValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					float animatedValue = (float) animation.getAnimatedValue();
					ColorBallView.this.setScaleY(animatedValue);
					ColorBallView.this.setScaleX(animatedValue);
				}
			});
			AnimatorSet aniSet = new AnimatorSet();
			va.setDuration(300);
			scaleValueAnimator.setDuration(200);
			// Disc growth runs 300 ms, then the scale pulse 1 to 1.2 to 1 runs 200 ms, 500 ms in
			// total.
			aniSet.playSequentially(va, scaleValueAnimator);
			aniSet.start();
		}
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Log.e("ColorBallView","onDraw: getWidth() = "+getWidth() +" , getWidth = "+getWidth());
		// Both center coordinates come from the width, which matches a square view such as the one
		// onMeasure gives for customWidth.
		int cX = getWidth() / 2;
		int cY = getWidth() / 2;
		// The disc is drawn before the ring and the text so both stay visible on top of it.
		if (isSelected()) {
			//画实心圆
			canvas.drawCircle(cX, cY, animatedRadius, fillPaint);
		}
		//绘制空心圆圈
		canvas.drawCircle(cX, cY, radius, strokePaint);
		//文字垂直居中
		int baseline = (getHeight() - fontMetrics.bottom - fontMetrics.top) / 2;
		// The baseline (height - bottom - top) / 2 centers the text box vertically: height 60, top
		// -30 and bottom 8 give 41.
		canvas.drawText(showNum + "", cX, baseline, textPaint);
	}


	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Both radii start full, so a view that is selected without animation shows the whole
		// disc.
		radius = animatedRadius = getWidth() / 2 - inset;
		Log.d("ColorBallView",
				"onLayout() called with: changed = [" + changed + "], left = [" + left + "], top = [" + top + "], right = [" + right
						+ "], bottom = [" + bottom + "]");
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Runs after super so the forced square replaces whatever the parent spec produced; a
		// width set later applies at the next measure pass.
		if (customWidth > 0) {
			setMeasuredDimension(customWidth, customWidth);
		}

	}


	/**
	 * 设置背景颜色
	 */
	public void setBallColor(int ballColor) {
		this.ballColor = ballColor;
		fillPaint.setColor(this.ballColor);
	}


	public void setCustomWidth(int width) {
		this.customWidth = width;
	}


	public void setShowNum(int num) {
		showNum = num;
	}


	/**
	 * 设置边框颜色
	 */
	public void setStrokeColor(int strokeColor) {
		this.strokeColor = strokeColor;
		strokePaint.setColor(this.strokeColor);
	}


	/**
	 * 设置文字颜色
	 */
	public void setTxtColor(int txtColor) {
		this.txtColor = txtColor;
		textPaint.setColor(this.txtColor);
	}


	/**
	 * 设置文字大小
	 */
	public void setTxtSize(int txtSize) {
		this.txtSize = txtSize;
		textPaint.setTextSize(this.txtSize);
		// The baseline in onDraw depends on these metrics, so they follow the new size.
		fontMetrics = textPaint.getFontMetricsInt();
	}

}
