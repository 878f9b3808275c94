/*
 * Stacks step views vertically in a LinearLayout. After the children are drawn, it paints a
 * timeline in the left padding column. For each holder, in adapter order, it draws a dot centred
 * in that column a fixed distance below the child's top, joined to the previous dot by a line.
 * Each dot's colour and size come from its holder's state; setState changes the state and
 * invalidates the parent so the dots are redrawn.
 */
package com.renvito.design.custom.views.stepview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.renvito.design.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical timeline: the adapter's step views stacked top to bottom, each with a dot in a left
 * column, and a line joining the dots. A step in state {@link #STATE_CURRENT} gets a larger dot
 * in the highlight colour; {@link #STATE_DONE} steps get a small grey dot.
 */
public class VerticalStepView extends LinearLayout {

    public static final int STATE_DONE = 1;
    public static final int STATE_CURRENT = 2;

    private final List<StepViewHolder> holders = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Added to the left padding in the constructor; the dots and line are drawn inside this strip.
     */
    private final int columnWidth;
    private final int dotTop;
    private final float doneRadius;
    private final float currentRadius;
    private final int doneColor;
    private final int currentColor;

    public VerticalStepView(Context context) {
        this(context, null);
    }

    public VerticalStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setWillNotDraw(false);
        columnWidth = dp(32);
        dotTop = dp(12);
        doneRadius = dp(3);
        currentRadius = dp(5);
        doneColor = ContextCompat.getColor(context, R.color.step_done_color);
        currentColor = ContextCompat.getColor(context, R.color.step_current_color);
        linePaint.setColor(ContextCompat.getColor(context, R.color.step_line_color));
        linePaint.setStrokeWidth(dp(1));
        // Reserves columnWidth on the left so children do not cover the dots. A later setPadding
        // call that drops this amount would put the dots under the content.
        setPadding(getPaddingLeft() + columnWidth, getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setAdapter(StepAdapter adapter) {
        // Clears any previous steps, so a second call does not leave stale holders drawing dots.
        removeAllViews();
        holders.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            StepViewHolder holder = adapter.getViewHolder(i);
            holders.add(holder);
            addView(holder.itemView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Centre of the reserved column. With 32 dp at density 2 and no other left padding, the
        // column is 64 px wide and x is 32.
        float cx = getPaddingLeft() - columnWidth / 2f;
        // -1 marks that no dot has been drawn yet, so the first step gets no line above it.
        float previousY = -1;
        for (int i = 0; i < holders.size(); i++) {
            View child = holders.get(i).itemView;
            float cy = child.getTop() + dotTop;
            if (previousY >= 0) {
                canvas.drawLine(cx, previousY, cx, cy, linePaint);
            }
            // Any state other than STATE_CURRENT, including values outside the two constants, is
            // drawn as done.
            boolean current = holders.get(i).state == STATE_CURRENT;
            dotPaint.setColor(current ? currentColor : doneColor);
            canvas.drawCircle(cx, cy, current ? currentRadius : doneRadius, dotPaint);
            previousY = cy;
        }
    }

    public static class StepViewHolder {

        public final View itemView;
        int state = STATE_DONE;

        public StepViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /**
         * @param state {@link #STATE_DONE} or {@link #STATE_CURRENT}
         */
        public void setState(int state) {
            this.state = state;
            itemView.invalidate();
            // The dots are painted by the parent's dispatchDraw, so invalidating only the item
            // view would not redraw them.
            if (itemView.getParent() instanceof View) {
                ((View) itemView.getParent()).invalidate();
            }
        }
    }
}
