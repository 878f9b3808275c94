/*
 * Connects the fragment's @BindView fields to views in an inflated layout. The constructor looks
 * up each of the fourteen views by id and checks its type, and the quoted field name is used in
 * the error raised when a lookup fails. unbind sets every field back to null and drops the target,
 * so it can run only once per binding.
 */
package com.renvito.design.features.comment.view;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;
import com.renvito.design.custom.views.ZUIBoldTextView;

public class AllCommentShowFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the binding as cleared.
     */
    private AllCommentShowFragment target;

    @UiThread
    public AllCommentShowFragment_ViewBinding(AllCommentShowFragment target, View source) {
        this.target = target;

        // The lookup throws if the id is absent or the view is not the given class, so the layout
        // must contain all fourteen views.
        target.mCommentShowRv = Utils.findRequiredViewAsType(source, R.id.comment_show_rv, "field 'mCommentShowRv'",
                RecyclerView.class);
        target.mCommentShowSrl = Utils.findRequiredViewAsType(source, R.id.comment_show_srl,
                "field 'mCommentShowSrl'", SwipeRefreshLayout.class);
        target.txtEmptyTips = Utils.findRequiredViewAsType(source, R.id.txt_empty_tips, "field 'txtEmptyTips'",
                ImageView.class);
        target.mEmptyCommentView = Utils.findRequiredViewAsType(source, R.id.ll_empty_comment_view,
                "field 'mEmptyCommentView'", ScrollView.class);
        target.networkErrImg = Utils.findRequiredViewAsType(source, R.id.network_err_img, "field 'networkErrImg'",
                ImageView.class);
        target.textEmptyTips = Utils.findRequiredViewAsType(source, R.id.text_empty_tips, "field 'textEmptyTips'",
                TextView.class);
        target.errorViewBox = Utils.findRequiredViewAsType(source, R.id.error_view_box, "field 'errorViewBox'",
                LinearLayout.class);
        target.llEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'llEmptyView'",
                LinearLayout.class);
        target.mEmptyCommentTipTv = Utils.findRequiredViewAsType(source, R.id.empty_comment_tip_tv,
                "field 'mEmptyCommentTipTv'", TextView.class);
        target.mImgUserAvatar = Utils.findRequiredViewAsType(source, R.id.img_user_avatar, "field 'mImgUserAvatar'",
                SimpleDraweeView.class);
        target.mImgUserAvatarBox = Utils.findRequiredViewAsType(source, R.id.img_user_avatar_box,
                "field 'mImgUserAvatarBox'", FrameLayout.class);
        // The layout must declare this view as ZUIBoldTextView, or the type check fails.
        target.mTvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'mTvSend'", ZUIBoldTextView.class);
        target.mTxtEdit = Utils.findRequiredViewAsType(source, R.id.txt_edit, "field 'mTxtEdit'", EditText.class);
        target.mBottomSendBar = Utils.findRequiredViewAsType(source, R.id.bottom_send_bar, "field 'mBottomSendBar'",
                RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local before the field is cleared, so the nulling below still
        // reaches the fragment.
        AllCommentShowFragment target = this.target;
        // A second unbind fails instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields releases the fragment's references to the destroyed view tree, so
        // the fragment must not use these views after unbind.
        target.mCommentShowRv = null;
        target.mCommentShowSrl = null;
        target.txtEmptyTips = null;
        target.mEmptyCommentView = null;
        target.networkErrImg = null;
        target.textEmptyTips = null;
        target.errorViewBox = null;
        target.llEmptyView = null;
        target.mEmptyCommentTipTv = null;
        target.mImgUserAvatar = null;
        target.mImgUserAvatarBox = null;
        target.mTvSend = null;
        target.mTxtEdit = null;
        target.mBottomSendBar = null;
    }
}
