/*
 * Reserves divider space around RecyclerView items and paints a drawable into it, for vertical or
 * horizontal lists. getItemOffsets sizes each gap. onDraw walks the attached children and paints
 * the same gaps, and both use getDividerAfter so the drawn size always matches the reserved size.
 * lastItemSpacing is reserved after the last item but never painted. The setters only write fields
 * and do not request a relayout, so set them before attaching the decoration or invalidate
 * afterwards.
 */
package com.renvito.design.common.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表分割线：每项之后留出 dividerHeight 并画上分割线（可只留空白不画）；可在第一项之前再画一条
 * （高度 firstDividerHeight，未设置时同 dividerHeight），最后一项之后默认不画，另可留出 lastItemSpacing。
 * leftPadding / rightPadding 是分割线两端的缩进（横向列表里是上、下两端）。
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final int orientation;
    private Drawable divider;
    private int dividerHeight;
    /**
     * -1 means unset, which falls back to dividerHeight. Any value of 0 or more is used as given,
     * so 0 turns the first divider off even while drawFirstDivider is true.
     */
    private int firstDividerHeight = -1;
    private int lastItemSpacing;
    private boolean drawFirstDivider;
    private boolean drawLastDivider;
    private int leftPadding;
    private int rightPadding;

    public DividerItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
    }

    public void setDivider(Drawable divider) {
        this.divider = divider;
    }

    public void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
    }

    public void setFirstDividerHeight(int firstDividerHeight) {
        this.firstDividerHeight = firstDividerHeight;
    }

    public void setLastItemSpacing(int lastItemSpacing) {
        this.lastItemSpacing = lastItemSpacing;
    }

    public void setDrawFirstDivider(boolean drawFirstDivider) {
        this.drawFirstDivider = drawFirstDivider;
    }

    public void setDrawLastDivider(boolean drawLastDivider) {
        this.drawLastDivider = drawLastDivider;
    }

    public void setLeftPadding(int leftPadding) {
        this.leftPadding = leftPadding;
    }

    public void setRightPadding(int rightPadding) {
        this.rightPadding = rightPadding;
    }

    private int getFirstDividerHeight() {
        return firstDividerHeight >= 0 ? firstDividerHeight : dividerHeight;
    }

    /**
     * Size of the divider after the item at position, or 0 when none is drawn there.
     */
    private int getDividerAfter(int position, int itemCount) {
        // The expression parses as (a || b) ? x : y. With 5 items, positions 0 to 3 get
        // dividerHeight, and position 4 gets 0 unless drawLastDivider is set.
        return position < itemCount - 1 || drawLastDivider ? dividerHeight : 0;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view being removed or not yet bound has no adapter position, so it gets no extra
        // space.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int itemCount = state.getItemCount();
        int before = position == 0 && drawFirstDivider ? getFirstDividerHeight() : 0;
        // Example: dividerHeight 2, lastItemSpacing 16, 3 items, drawLastDivider false. Position 1
        // gets 2 after it, and position 2 gets 0 + 16 = 16.
        int after = getDividerAfter(position, itemCount) + (position == itemCount - 1 ? lastItemSpacing : 0);
        if (orientation == VERTICAL) {
            outRect.set(0, before, 0, after);
        } else {
            // In a horizontal list, the space before an item goes to its left and the space after
            // goes to its right.
            outRect.set(before, 0, after, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // With no drawable, the offsets from getItemOffsets still apply, so the gaps stay blank.
        if (divider == null) {
            return;
        }
        int itemCount = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int after = getDividerAfter(position, itemCount);
            if (orientation == VERTICAL) {
                int left = parent.getPaddingLeft() + leftPadding;
                int right = parent.getWidth() - parent.getPaddingRight() - rightPadding;
                // The bottom margin is added so the divider starts where the reserved space
                // begins. The translation is added so the divider follows the item during item
                // animations.
                int bottom = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                if (position == 0 && drawFirstDivider) {
                    int top = child.getTop() - params.topMargin + Math.round(child.getTranslationY());
                    // The first divider fills the space reserved above item 0, ending at its top
                    // edge.
                    draw(c, left, top - getFirstDividerHeight(), right, top);
                }
                draw(c, left, bottom, right, bottom + after);
            } else {
                // In horizontal lists, leftPadding insets the top end and rightPadding insets the
                // bottom end of each divider.
                int top = parent.getPaddingTop() + leftPadding;
                int bottom = parent.getHeight() - parent.getPaddingBottom() - rightPadding;
                int right = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                if (position == 0 && drawFirstDivider) {
                    int left = child.getLeft() - params.leftMargin + Math.round(child.getTranslationX());
                    draw(c, left - getFirstDividerHeight(), top, left, bottom);
                }
                draw(c, right, top, right + after, bottom);
            }
        }
    }

    private void draw(Canvas c, int left, int top, int right, int bottom) {
        // Empty or inverted rectangles are skipped, for example when the last item's gap is 0 or
        // the paddings exceed the list's size.
        if (right > left && bottom > top) {
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
