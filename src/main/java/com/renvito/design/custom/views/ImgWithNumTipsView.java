/*
 * Draws a small right-aligned count string over the image's top right corner, inside the padding.
 * setTipsNum turns an int into that string, or into null for no text, and requests a redraw.
 */
package com.renvito.design.custom.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.renvito.design.R;

/**
 * Icon with a count drawn at its top right corner, e.g. the number of comments or likes. A count
 * of 0 or less shows no number; counts above 999 show as "999+".
 */
public class ImgWithNumTipsView extends ImageView {

    private static final int MAX_NUM = 999;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String tipsText;

    public ImgWithNumTipsView(Context context) {
        this(context, null);
    }

    public ImgWithNumTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImgWithNumTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setColor(ContextCompat.getColor(context, R.color.num_tips_text_color));
        // 9sp is converted to pixels, so the number scales with the user's font size setting.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 9, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.RIGHT);
    }

    public void setTipsNum(int num) {
        // Examples: 0 or -3 → no text, 42 → "42", 1500 → "999+".
        tipsText = num <= 0 ? null : (num > MAX_NUM ? MAX_NUM + "+" : String.valueOf(num));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tipsText != null) {
            // With RIGHT alignment the x is the text's right edge. The ascent is negative, so
            // subtracting it puts the baseline one ascent below the top padding and the top of the
            // text at the padding edge.
            canvas.drawText(tipsText, getWidth() - getPaddingRight(), getPaddingTop() - textPaint.ascent(), textPaint);
        }
    }
}
