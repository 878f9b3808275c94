/*
 * Lays children left to right and starts a new row every oneLineMaxChildNum children, counted by
 * child index; a value of zero or below keeps all children on one row. onMeasure measures each
 * child, sums the widths and records the row step in rowHeight, which onLayout then reads, so
 * layout relies on a measure pass having run first. Both passes add a 5 dp top offset.
 */
package com.renvito.design.custom.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.renvito.design.R;
import com.garvinex.suite.utils.screen.ScreenUtils;

public class AutoCircleWrapLinearLayout extends ViewGroup {
    /**
     * Tallest measured child plus verticalSpace, taken over all children; every row is placed this
     * far below the previous one.
     */
    private int rowHeight;
    /**
     * -1 by default, meaning no wrapping.
     */
    private int oneLineMaxChildNum;
    private int horizontalSpace;
    private int verticalSpace;

    public AutoCircleWrapLinearLayout(Context context) {
        super(context);
        this.oneLineMaxChildNum = -1;
    }

    public AutoCircleWrapLinearLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.oneLineMaxChildNum = -1;
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.AutoCircleWrapLinearLayout);
        // Attribute index 1 gives the vertical gap and index 0 the horizontal one; both default to
        // R.dimen.recommend_ball_vertical_space.
        this.verticalSpace = typedArray.getDimensionPixelSize(1, getResources().getDimensionPixelOffset(R.dimen.recommend_ball_vertical_space));
        this.horizontalSpace = typedArray.getDimensionPixelSize(0, getResources().getDimensionPixelOffset(R.dimen.recommend_ball_vertical_space));
        typedArray.recycle();
    }

    public int getOneLineMaxChildNum() {
        return this.oneLineMaxChildNum;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childCount = getChildCount();
        int paddingLeft = getPaddingLeft();
        int childTop = getPaddingTop() + ScreenUtils.dpToPx(getContext(), 5.0f);
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            // Gone children take no space but still count in i, so row breaks follow child
            // indices, not visible positions.
            if (childAt.getVisibility() != View.GONE) {
                int measuredWidth = childAt.getMeasuredWidth();
                int measuredHeight = childAt.getMeasuredHeight();
                // start a new row every oneLineMaxChildNum children
                if (this.oneLineMaxChildNum > 0 && i % this.oneLineMaxChildNum == 0 && i > 0) {
                    paddingLeft = getPaddingLeft();
                    childTop += this.rowHeight;
                }
                childAt.layout(paddingLeft, childTop, measuredWidth + paddingLeft, measuredHeight + childTop);
                paddingLeft += measuredWidth + this.horizontalSpace;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int availableWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int availableHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        int childCount = getChildCount();
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        // A height spec with mode 0, UNSPECIFIED, lets children pick their own height unless the
        // parent caps it with AT_MOST.
        int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? MeasureSpec.makeMeasureSpec(availableHeight, MeasureSpec.AT_MOST) : MeasureSpec.makeMeasureSpec(0, 0);
        boolean changed = false;
        int width = availableWidth;
        int maxChildHeight = 0;
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            if (childAt.getVisibility() != View.GONE) {
                childAt.measure(MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.AT_MOST), childHeightSpec);
                int measuredWidth = childAt.getMeasuredWidth();
                maxChildHeight = Math.max(maxChildHeight, childAt.getMeasuredHeight() + this.verticalSpace);
                // On a wrap, paddingLeft still holds the right edge of the row just closed, so
                // width becomes that row's width plus right padding.
                if (this.oneLineMaxChildNum > 0 && i % this.oneLineMaxChildNum == 0 && i > 0) {
                    paddingTop += maxChildHeight;
                    width = paddingLeft + getPaddingRight();
                    paddingLeft = getPaddingLeft();
                    changed = true;
                }
                // No gap follows the last child or the last child of a row, e.g. three 40 px
                // children with a 10 px gap give a row 130 px wide.
                if (!(i == childCount - 1 || (this.oneLineMaxChildNum > 0 && (i + 1) % this.oneLineMaxChildNum == 0))) {
                    measuredWidth += this.horizontalSpace;
                }
                paddingLeft += measuredWidth;
            }
        }
        // Without a wrap the single row sets the width; with wraps the row closed by the last wrap
        // does.
        if (!changed) {
            width = paddingLeft + getPaddingRight();
        }
        this.rowHeight = maxChildHeight;
        // Height is top padding, plus the row steps added at each wrap, plus one more
        // tallest-child height and the 5 dp offset.
        setMeasuredDimension(width, paddingTop + maxChildHeight + ScreenUtils.dpToPx(getContext(), 5.0f));
    }

    public void setOneLineMaxChildNum(int num) {
        this.oneLineMaxChildNum = num;
    }
}
