/*
 * Connects DailyArticleWebViewActivity to its layout. The constructor looks up each view in source
 * by id through ButterKnife's Utils, casts it to the field's declared type and stores it in the
 * target, and unbind nulls the same fields. A missing id or a view of another type throws at bind
 * time with the field name in the message. Construct the binding once after the content view is
 * set and call unbind at most once; the stored target is what unbind checks and clears.
 */
package com.renvito.design.features.daily.view;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;
import com.renvito.design.custom.views.ImgWithNumTipsView;
import com.renvito.design.custom.views.LikeAnimView;
import com.renvito.design.custom.views.NestedScrollView;
import com.renvito.design.custom.views.ZUINormalTextView;

public class DailyArticleWebViewActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value means the bindings were already
     * cleared.
     */
    private DailyArticleWebViewActivity target;

    @UiThread
    public DailyArticleWebViewActivity_ViewBinding(DailyArticleWebViewActivity target, View source) {
        this.target = target;

        target.mObservableScrollView = Utils.findRequiredViewAsType(source, R.id.observable_scroll_view, "field 'mObservableScrollView'", NestedScrollView.class);
        target.mBackImg = Utils.findRequiredViewAsType(source, R.id.back_img, "field 'mBackImg'", ImageView.class);
        target.mDesignerNameTxt = Utils.findRequiredViewAsType(source, R.id.designer_name_txt, "field 'mDesignerNameTxt'", AppCompatTextView.class);
        target.mDesignerDabelTxt = Utils.findRequiredViewAsType(source, R.id.designer_label_txt, "field 'mDesignerDabelTxt'", AppCompatTextView.class);
        target.mDesignerAvatarImg = Utils.findRequiredViewAsType(source, R.id.img_designer_avatar, "field 'mDesignerAvatarImg'", SimpleDraweeView.class);
        // The designer box comes from top_designer_box, while DailyActivity's binding reads
        // designer_box, so the two layouts use different ids for this field.
        target.mDesignerBox = Utils.findRequiredViewAsType(source, R.id.top_designer_box, "field 'mDesignerBox'", LinearLayout.class);
        target.mUserAvatarImg = Utils.findRequiredViewAsType(source, R.id.img_user_avatar, "field 'mUserAvatarImg'", SimpleDraweeView.class);
        target.mMoreImg = Utils.findRequiredViewAsType(source, R.id.more_img, "field 'mMoreImg'", ImageView.class);
        target.mLikeNumImg = Utils.findRequiredViewAsType(source, R.id.like_num_img, "field 'mLikeNumImg'", ImgWithNumTipsView.class);
        target.mCommentNumImg = Utils.findRequiredViewAsType(source, R.id.comment_num_img, "field 'mCommentNumImg'", ImgWithNumTipsView.class);
        target.mCommentInputTxt = Utils.findRequiredViewAsType(source, R.id.comment_input_txt, "field 'mCommentInputTxt'", ZUINormalTextView.class);
        target.mBottomMenuBox = Utils.findRequiredViewAsType(source, R.id.bottom_menu_box, "field 'mBottomMenuBox'", RelativeLayout.class);
        // Two kinds of stub are bound: the empty-view slot must be a ViewStubCompat and
        // scroll_view_stub a framework ViewStub, because each lookup casts to that exact class.
        target.mEmptyViewStub = Utils.findRequiredViewAsType(source, R.id.empty_view_stub, "field 'mEmptyViewStub'", androidx.appcompat.widget.ViewStubCompat.class);
        // mLoadingView is cast to LinearLayout here, whereas the same field in DailyActivity's
        // binding is an untyped View.
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LinearLayout.class);
        target.mLikeAnimView = Utils.findRequiredViewAsType(source, R.id.like_view, "field 'mLikeAnimView'", LikeAnimView.class);
        target.mScrollViewStub = Utils.findRequiredViewAsType(source, R.id.scroll_view_stub, "field 'mScrollViewStub'", ViewStub.class);
        // The web page's could-buy views use daily_web_ ids, which differ from the ids
        // DailyActivity binds.
        target.mDailyWebCouldBuyIb = Utils.findRequiredViewAsType(source, R.id.daily_web_could_buy_ib, "field 'mDailyWebCouldBuyIb'", ImageView.class);
        target.mDailyWebCouldBuyRl = Utils.findRequiredViewAsType(source, R.id.daily_web_could_buy_rl, "field 'mDailyWebCouldBuyRl'", RelativeLayout.class);
        target.mDailyWebCouldBuyRv = Utils.findRequiredViewAsType(source, R.id.daily_web_could_buy_rv, "field 'mDailyWebCouldBuyRv'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        DailyArticleWebViewActivity target = this.target;
        // Calling unbind twice throws rather than repeating the clearing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes any later unbind hit the check above.
        this.target = null;

        // Releasing every view reference keeps the activity from holding the hierarchy after
        // unbind; these fields read as null afterwards.
        target.mObservableScrollView = null;
        target.mBackImg = null;
        target.mDesignerNameTxt = null;
        target.mDesignerDabelTxt = null;
        target.mDesignerAvatarImg = null;
        target.mDesignerBox = null;
        target.mUserAvatarImg = null;
        target.mMoreImg = null;
        target.mLikeNumImg = null;
        target.mCommentNumImg = null;
        target.mCommentInputTxt = null;
        target.mBottomMenuBox = null;
        target.mEmptyViewStub = null;
        target.mLoadingView = null;
        target.mLikeAnimView = null;
        target.mScrollViewStub = null;
        target.mDailyWebCouldBuyIb = null;
        target.mDailyWebCouldBuyRl = null;
        target.mDailyWebCouldBuyRv = null;
    }
}
