/*
 * Connects DailyActivity to the views of its layout. The constructor finds each view in source by
 * resource id and writes it into a field of the target, and unbind later sets every one of those
 * fields back to null. Lookups go through ButterKnife's Utils, which throw with the field name in
 * the message when an id is missing or the view has another type, so a layout change shows up at
 * bind time. The binding is single use: construct it once the layout exists, and call unbind at
 * most once.
 */
package com.renvito.design.features.daily.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;
import com.renvito.design.custom.views.ImgWithNumTipsView;
import com.renvito.design.custom.views.LikeAnimView;

public class DailyActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks that the fields were already cleared.
     */
    private DailyActivity target;

    @UiThread
    public DailyActivity_ViewBinding(DailyActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType casts the found view to the given class, so the layout must hold
        // a ViewStubCompat under this id, not a framework ViewStub.
        target.mEmptyViewStub = Utils.findRequiredViewAsType(source, R.id.empty_view_stub, "field 'mEmptyViewStub'", androidx.appcompat.widget.ViewStubCompat.class);
        // Plain findRequiredView returns an untyped View, so these fields accept any view found
        // under the id, with no cast.
        target.mBottomMenuBox = Utils.findRequiredView(source, R.id.bottom_menu_box, "field 'mBottomMenuBox'");
        target.mLoadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
        target.mUserAvatarImg = Utils.findRequiredViewAsType(source, R.id.img_user_avatar, "field 'mUserAvatarImg'", SimpleDraweeView.class);
        target.mCommentNumImg = Utils.findRequiredViewAsType(source, R.id.comment_num_img, "field 'mCommentNumImg'", ImgWithNumTipsView.class);
        target.mLikeNumImg = Utils.findRequiredViewAsType(source, R.id.like_num_img, "field 'mLikeNumImg'", ImgWithNumTipsView.class);
        target.mBackImg = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg'");
        target.mCommentInputTxt = Utils.findRequiredViewAsType(source, R.id.comment_input_txt, "field 'mCommentInputTxt'", TextView.class);
        target.mMoreImg = Utils.findRequiredView(source, R.id.more_img, "field 'mMoreImg'");
        target.mDesignerBox = Utils.findRequiredView(source, R.id.designer_box, "field 'mDesignerBox'");
        target.mDesignerNameTxt = Utils.findRequiredViewAsType(source, R.id.designer_name_txt, "field 'mDesignerNameTxt'", TextView.class);
        target.mDesignerAvatarImg = Utils.findRequiredViewAsType(source, R.id.img_designer_avatar, "field 'mDesignerAvatarImg'", SimpleDraweeView.class);
        target.mDesignerDabelTxt = Utils.findRequiredViewAsType(source, R.id.designer_label_txt, "field 'mDesignerDabelTxt'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mLikeAnimView = Utils.findRequiredViewAsType(source, R.id.like_view, "field 'mLikeAnimView'", LikeAnimView.class);
        // The three could-buy views are looked up one by one; a missing id throws here and leaves
        // the fields after it unset.
        target.mDailyCouldBuyIb = Utils.findRequiredViewAsType(source, R.id.daily_could_buy_ib, "field 'mDailyCouldBuyIb'", ImageView.class);
        target.mDailyCouldBuyRl = Utils.findRequiredViewAsType(source, R.id.daily_could_buy_rl, "field 'mDailyCouldBuyRl'", RelativeLayout.class);
        target.mDailyCouldBuyRv = Utils.findRequiredViewAsType(source, R.id.daily_could_buy_rv, "field 'mDailyCouldBuyRv'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        DailyActivity target = this.target;
        // A second unbind fails here instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the references lets the views go with the layout; code that reads these fields
        // after unbind gets null.
        target.mEmptyViewStub = null;
        target.mBottomMenuBox = null;
        target.mLoadingView = null;
        target.mUserAvatarImg = null;
        target.mCommentNumImg = null;
        target.mLikeNumImg = null;
        target.mBackImg = null;
        target.mCommentInputTxt = null;
        target.mMoreImg = null;
        target.mDesignerBox = null;
        target.mDesignerNameTxt = null;
        target.mDesignerAvatarImg = null;
        target.mDesignerDabelTxt = null;
        target.mRecyclerView = null;
        target.mLikeAnimView = null;
        target.mDailyCouldBuyIb = null;
        target.mDailyCouldBuyRl = null;
        target.mDailyCouldBuyRv = null;
    }
}
