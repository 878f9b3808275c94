/*
 * Computes per-item offsets that give equal-width columns with spacing between them. It works with
 * GridLayoutManager and StaggeredGridLayoutManager, and any other layout manager is treated as a
 * single column. The horizontal split takes the same total from each column. Vertical spacing goes
 * above every row after the first, above the first row too with includeTopEdge, or below every row
 * when reverse is set.
 */
package com.renvito.design.common.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 网格间距：列与列之间留 spacing，各列宽度相等；行与行之间默认在每行上方留 spacing（第一行除外）。
 * includeTopEdge 让第一行上方也留出；reverse 把行间距放到每行下方。
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private boolean includeTopEdge;
    private boolean reverse;

    public GridSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    public void setIncludeTopEdge(boolean includeTopEdge) {
        this.includeTopEdge = includeTopEdge;
    }

    public void setReverse(boolean reverse) {
        this.reverse = reverse;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = 1;
        int column = 0;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            column = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
            column = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        }
        // Example: spacing 12, 3 columns. Column 0 gets left 0 and right 8, column 1 gets 4 and 4,
        // and column 2 gets 8 and 0. Every column loses 8, and each gap between neighbours totals
        // 12.
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        // The first row is judged by adapter position alone. This holds only when each item of
        // that row spans one column.
        boolean firstRow = position < spanCount;
        if (firstRow && includeTopEdge) {
            outRect.top = spacing;
        }
        // With reverse, the first row also gets bottom spacing and other rows get no top spacing.
        // includeTopEdge still adds top spacing to the first row.
        if (reverse) {
            outRect.bottom = spacing;
        } else if (!firstRow) {
            outRect.top = spacing;
        }
    }
}
