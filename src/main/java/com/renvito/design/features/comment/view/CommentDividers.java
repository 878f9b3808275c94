/*
 * Builds two preconfigured vertical DividerItemDecoration instances for comment lists: a
 * semi-transparent line between rows, inset by the large item padding on both sides, and a
 * transparent divider that also decorates after the last row with spacing sized from the bottom
 * bar height. Each call creates a new decoration, so no state is shared between lists.
 */
package com.renvito.design.features.comment.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import androidx.core.content.ContextCompat;

import com.renvito.design.R;
import com.renvito.design.common.recyclerview.DividerItemDecoration;

public class CommentDividers {

    public static DividerItemDecoration createCommentDivider(Context context) {
        DividerItemDecoration divider = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        ColorDrawable colorDrawable = new ColorDrawable(ContextCompat.getColor(context, R.color.black_35_alpha));
        divider.setDivider(colorDrawable);
        // getDimensionPixelOffset truncates toward zero, so a height resolving to 0.6px becomes 0
        // and no visible line is drawn.
        divider.setDividerHeight(context.getResources().getDimensionPixelOffset(R.dimen.comment_divider));
        divider.setLeftPadding(context.getResources().getDimensionPixelOffset(R.dimen.item_padding_large));
        divider.setRightPadding(context.getResources().getDimensionPixelOffset(R.dimen.item_padding_large));
        return divider;
    }


    public static DividerItemDecoration createBottomBarDivider(Context context) {
        DividerItemDecoration bottomBarDivider = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        ColorDrawable colorDrawable = new ColorDrawable(ContextCompat.getColor(context, R.color.transparent));
        bottomBarDivider.setDivider(colorDrawable);
        // The drawable is transparent, so the visible effect after the final row comes from the
        // spacing set next.
        bottomBarDivider.setDrawLastDivider(true);
        bottomBarDivider.setLastItemSpacing(context.getResources().getDimensionPixelOffset(R.dimen.bottom_bar_height));
        return bottomBarDivider;
    }
}
