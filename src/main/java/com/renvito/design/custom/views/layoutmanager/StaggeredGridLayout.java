/*
 * Extends the staggered grid layout manager so it can report its own content size: onMeasure
 * measures every adapter item through the recycler, adds each item's main-axis size to its column
 * total and its cross-axis size to its row total, then keeps the largest total. Items fill columns
 * in adapter order, position i going to column i modulo spanCount. The two per-column arrays are
 * shared state that is cleared at the start of each pass. A dimension whose spec is EXACTLY keeps
 * the parent's size instead.
 */
package com.renvito.design.custom.views.layoutmanager;

import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class StaggeredGridLayout extends StaggeredGridLayoutManager {

    /**
     * Running per-column totals for one measure pass, sized to the span count given at
     * construction and indexed by column.
     */
    private int[] columnHeights;
    private int[] columnWidths;

    private int[] measuredSize = new int[2];

    RecyclerView recyclerView;

    public StaggeredGridLayout(int spanCount, int orientation, RecyclerView recyclerView) {
        super(spanCount, orientation);

        columnHeights = new int[spanCount];
        columnWidths = new int[spanCount];

        this.recyclerView = recyclerView;
    }

    /**
     * 测量itemview的宽高
     */
    private void measureItem(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec,
                             int[] measuredDimension) {
        // Positions outside the adapter leave measuredDimension as it was, so the caller reads the
        // previous item's values; the same holds when anything below throws.
        if (position >= getItemCount() || position < 0) {
            // 防止越界
            return;
        }
        try {
            View view = recycler.getViewForPosition(position);
            if (view != null) {
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();

                // Padding is taken out of the spec before the item's own layout params decide the
                // child spec, the same rule a ViewGroup applies to its children. Margins are added
                // after measuring, so each result is the full space the item takes.
                final int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft()
                        + getPaddingRight(), p.width);
                final int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop()
                        + getPaddingBottom(), p.height);
                view.measure(childWidthSpec, childHeightSpec);

                // 获得测量宽度
                measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                // 获得测量高度
                measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;

                // The view was fetched only to be measured, so it goes straight back to the
                // recycler.
                recycler.recycleView(view);
            }
        } catch (Exception e) {

        }

    }

    @Override public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec,
                                    int heightSpec) {
        // 父view测量的宽度模式
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        // 父view测量的高度模式
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        // 父view测量的宽度
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        // 父view测量的高度
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        int width = 0;
        int height = 0;

        Arrays.fill(columnHeights, 0);
        Arrays.fill(columnWidths, 0);

        int itemCount = getItemCount();
        // 当前行累计的尺寸
        int lineSize = 0;
        int lineWidth = 0;

        // lineWidth holds the current column index: it steps from 0 to spanCount-1 and then wraps,
        // so with spanCount 3, items 0 to 5 go to columns 0,1,2,0,1,2.
        for (int i = 0, size = itemCount; i < size; i++) {
            // 测量单个子view
            int itemWidthSpec = View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED);
            int itemHeightSpec = View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED);
            measureItem(recycler, i, itemWidthSpec, itemHeightSpec, measuredSize);

            // width covered by child view
            int childWidth = measuredSize[0];
            // height covered by child view
            int childHeight = measuredSize[1];

            // 判断水平
            if (getOrientation() == HORIZONTAL) {
                columnWidths[lineWidth] += childWidth;
                lineSize += childHeight;
            } else {
                columnHeights[lineWidth] += childHeight;
                lineSize += childWidth;
            }

            // After each full row, the row's cross-axis total is compared with the running
            // maximum; a trailing row with fewer than spanCount items is never compared. Example,
            // vertical, spanCount 2, widths 40 and heights 100, 50, 80: row one gives 80, the
            // columns end at 180 and 50, and the loop below raises height to 180.
            if ((i + 1) % getSpanCount() == 0) {
                lineWidth = 0;

                // 一行测量完毕，记录最大的行尺寸
                if (lineSize > height) {
                    height = lineSize;
                }
                lineSize = 0;
            } else {
                lineWidth++;
            }
        }

        // In horizontal orientation the largest column total is a width, so it moves into width
        // and height is left at 0; in vertical orientation width stays 0.
        if (getOrientation() == HORIZONTAL) {
            for (int i = 0, size = columnWidths.length; i < size; i++) {
                if (columnWidths[i] > height) {
                    height = columnWidths[i];
                }
            }
            width = height;
            height = 0;
        } else {
            for (int i = 0, size = columnHeights.length; i < size; i++) {
                if (columnHeights[i] > height) {
                    height = columnHeights[i];
                }
            }
        }

        width = (widthMode == View.MeasureSpec.EXACTLY) ? widthSize : width;
        height = (heightMode == View.MeasureSpec.EXACTLY) ? heightSize : height;

        setMeasuredDimension(width, height);
    }
}
