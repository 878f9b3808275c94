/*
 * Reserves the end drawable's intrinsic height below the end of the list and paints the drawable
 * there, centred horizontally. isInLastRow decides which items get the space. onDraw paints only
 * under the item at the last adapter position. With wholeLastRow, the other items in the last grid
 * row therefore get padding but no drawing. Both passes read the drawable's size, so it must not
 * be null.
 */
package com.renvito.design.common.recyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表结尾标记：在最后一项下方留出图片的高度，并把图片水平居中画在那里。
 * wholeLastRow 为 true 时，网格列表最后一行的每一项都留出这段高度，让整行对齐。
 */
public class EndDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable endDrawable;
    private final boolean wholeLastRow;

    public EndDividerItemDecoration(Drawable endDrawable) {
        // With wholeLastRow false, only the last item gets the space.
        this(endDrawable, false);
    }

    public EndDividerItemDecoration(Drawable endDrawable, boolean wholeLastRow) {
        this.endDrawable = endDrawable;
        this.wholeLastRow = wholeLastRow;
    }

    private boolean isInLastRow(RecyclerView parent, int position, int itemCount) {
        if (position == itemCount - 1) {
            return true;
        }
        // wholeLastRow has an effect only with GridLayoutManager. Any other layout manager pads
        // just the last item.
        if (wholeLastRow && parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            GridLayoutManager.SpanSizeLookup lookup = layoutManager.getSpanSizeLookup();
            int spanCount = layoutManager.getSpanCount();
            // Example: spanCount 3, every item of span 1, 8 items. The last item (7) is in span
            // group 2 with item 6, so item 6 returns true and item 5, in group 1, returns false.
            return lookup.getSpanGroupIndex(position, spanCount) == lookup.getSpanGroupIndex(itemCount - 1, spanCount);
        }
        return false;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && isInLastRow(parent, position, state.getItemCount())) {
            outRect.bottom = endDrawable.getIntrinsicHeight();
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int itemCount = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) == itemCount - 1) {
                int width = endDrawable.getIntrinsicWidth();
                // Centring uses the full RecyclerView width and ignores its padding. Integer
                // division rounds left down by at most one pixel.
                int left = (parent.getWidth() - width) / 2;
                // The drawable starts right below the child's bottom margin, where the reserved
                // offset begins. Translation is not added, so during animations it stays at the
                // laid-out position.
                int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
                endDrawable.setBounds(left, top, left + width, top + endDrawable.getIntrinsicHeight());
                endDrawable.draw(c);
            }
        }
    }
}
