/*
 * A LinearLayout that paints its own backdrop: a drawable that starts halfway down a label band, a
 * filled hexagonal tag centred across its top edge, and one line of text centred on that tag. The
 * constructor reads the styled attributes once and builds the paints and reusable shapes. onDraw
 * then rebuilds all geometry on every pass from the current width, text and cached font metrics.
 * The two setters change the text or its size and request a redraw.
 */
package com.renvito.design.custom.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.renvito.design.R;
import com.renvito.design.common.utils.TypefaceCache;

/**
 * 顶部带文字标签的布局
 */
public class RectLayout extends LinearLayout {

    private String topTxt;
    private int txtColor;
    private int fillColor;
    private int txtSize;
    private int horizontalMargin;//这个指的是每一侧撑出图片的宽度
    private int verticalPadding;

    private Paint textPaint;
    private Paint fillPaint;

    private Paint.FontMetricsInt fontMetrics;

    private Drawable rectDrawable;
    private Path path;
    private Rect bgBounds;
    private Rect textBounds;
    private int offset = 0;

    public RectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    private int measureTextWidth(String text) {
        return (int) textPaint.measureText(text);
    }

    private void applyAttributes(AttributeSet attributeSet) {
        // Attributes are read by their index in the RectLayout styleable array, so these indices
        // must stay in step with that declaration.
        TypedArray attrs = getContext().obtainStyledAttributes(attributeSet, R.styleable.RectLayout);
        topTxt = attrs.getString(0);
        txtColor = attrs.getColor(2, ContextCompat.getColor(getContext(), R.color.white_90_alpha));
        fillColor = attrs.getColor(1, ContextCompat.getColor(getContext(), R.color.black));
        txtSize = attrs.getDimensionPixelSize(5, getResources().getDimensionPixelOffset(R.dimen.text_micro_size));
        horizontalMargin = attrs.getDimensionPixelSize(3, getResources().getDimensionPixelOffset(R.dimen.share_and_mark_dialog_margin_right));
        verticalPadding = attrs.getDimensionPixelSize(4, getResources().getDimensionPixelOffset(R.dimen.product_detail_rect_top_txt_padding_top_bottom));

        // A missing or empty label falls back to the app name, so onDraw has text to measure after
        // construction.
        if (TextUtils.isEmpty(topTxt)) {
            topTxt = getResources().getString(R.string.app_name);
        }

        // rectDrawable is assigned only here, so the resource is loaded once per view.
        if (rectDrawable == null) {
            rectDrawable = getResources().getDrawable(R.drawable.rect);
        }

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(txtSize);
        textPaint.setColor(txtColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(TypefaceCache.getDefaultTypeface(getContext()));
        // Font metrics are cached for getTxtHeight and the baseline; any change to the text size
        // must refresh them, as setTxtSize does.
        fontMetrics = textPaint.getFontMetricsInt();

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(fillColor);

        bgBounds = new Rect();
        textBounds = new Rect();

        path = new Path();

        // ViewGroups skip onDraw by default; without clearing this flag none of the tag or
        // backdrop would be painted.
        setWillNotDraw(false);
        attrs.recycle();
    }

    /**
     * Height runs from the font's top to its descent plus 2 px; with top -20 and descent 5 it is
     * 27.
     */
    private int getTxtHeight() {
        return (int) Math.ceil(fontMetrics.descent - fontMetrics.top) + 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // ph is the full band height, for example 27 + 2 * 8 = 43; pw is the text width.
        int ph = getTxtHeight() + verticalPadding * 2;
        int pw = measureTextWidth(topTxt);
        // The drawable starts at ph / 2, the tag's vertical middle, so the hexagon's pointed tips
        // sit on its top edge.
        bgBounds.set(0, ph / 2, getWidth(), getHeight());
        rectDrawable.setBounds(bgBounds);
        textBounds.set(0, 0, getWidth(), ph);//文字覆盖区域

        // 文字背后的六边形底块
        int startX = getWidth() / 2 - pw / 2 - horizontalMargin;
        // With width 400, pw 100, horizontalMargin 20 and ph 40, the points are (130,20), (150,0),
        // (250,0), (270,20), (250,40) and (150,40): a band pw + 2 * horizontalMargin wide with ph
        // / 2 deep points.
        path.reset();
        path.moveTo(startX, ph / 2);
        path.lineTo(startX + ph / 2, 0);
        path.lineTo(getWidth() / 2 + pw / 2 + horizontalMargin - ph / 2, 0);
        path.lineTo(getWidth() / 2 + pw / 2 + horizontalMargin, ph / 2);
        path.lineTo(getWidth() / 2 + pw / 2 + horizontalMargin - ph / 2, ph);
        path.lineTo(startX + ph / 2, ph);
        path.close();

        // Order matters: drawable, then tag, then text, each painting over the last; child views
        // are drawn after onDraw and so cover all three.
        rectDrawable.draw(canvas);
        canvas.drawPath(path, fillPaint);

        // Centres the font box vertically in the band: with band 0..43, metrics top -20 and bottom
        // 6, baseline = (43 - 6 + 20) / 2 = 28.
        int baseline = (textBounds.bottom + textBounds.top - fontMetrics.bottom - fontMetrics.top) / 2;
        canvas.drawText(topTxt, textBounds.centerX(), baseline, textPaint);
    }

    /**
     * Only a redraw is requested; the tag width is remeasured from the new text in onDraw.
     */
    public void setTopTxt(String top_txt) {
        this.topTxt = top_txt;
        invalidate();
    }

    /**
     * The metrics are refreshed here so the band height and baseline follow the new size on the
     * next draw.
     */
    public void setTxtSize(int top_txt_size) {
        this.txtSize = top_txt_size;
        textPaint.setTextSize(txtSize);
        fontMetrics = textPaint.getFontMetricsInt();
        invalidate();
    }
}
