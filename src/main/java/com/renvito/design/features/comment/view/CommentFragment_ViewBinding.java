/*
 * Fills CommentFragment's @BindView fields from a root view and later clears them. The constructor
 * looks up each id with Utils.findRequiredViewAsType, which throws, naming the quoted field, if a
 * view is missing or has the wrong type. unbind nulls every bound field and the stored fragment
 * reference, and a second call throws IllegalStateException.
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

public class CommentFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Null marks the bindings as cleared.
   */
  private CommentFragment target;

  @UiThread
  public CommentFragment_ViewBinding(CommentFragment target, View source) {
    this.target = target;

    // Each id must exist under source and match the field's declared type.
    target.mCommentShowRv = Utils.findRequiredViewAsType(source, R.id.comment_show_rv, "field 'mCommentShowRv'", RecyclerView.class);
    target.mCommentShowSrl = Utils.findRequiredViewAsType(source, R.id.comment_show_srl, "field 'mCommentShowSrl'", SwipeRefreshLayout.class);
    target.mTxtEmptyTips = Utils.findRequiredViewAsType(source, R.id.txt_empty_tips, "field 'mTxtEmptyTips'", ImageView.class);
    target.mLlEmptyCommentView = Utils.findRequiredViewAsType(source, R.id.ll_empty_comment_view, "field 'mLlEmptyCommentView'", ScrollView.class);
    target.mNetworkErrImg = Utils.findRequiredViewAsType(source, R.id.network_err_img, "field 'mNetworkErrImg'", ImageView.class);
    target.mTextEmptyTips = Utils.findRequiredViewAsType(source, R.id.text_empty_tips, "field 'mTextEmptyTips'", TextView.class);
    target.mErrorViewBox = Utils.findRequiredViewAsType(source, R.id.error_view_box, "field 'mErrorViewBox'", LinearLayout.class);
    target.mLlEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'mLlEmptyView'", LinearLayout.class);
    target.mImgUserAvatar = Utils.findRequiredViewAsType(source, R.id.img_user_avatar, "field 'mImgUserAvatar'", SimpleDraweeView.class);
    target.mImgUserAvatarBox = Utils.findRequiredViewAsType(source, R.id.img_user_avatar_box, "field 'mImgUserAvatarBox'", FrameLayout.class);
    target.mTvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'mTvSend'", ZUIBoldTextView.class);
    target.mTxtEdit = Utils.findRequiredViewAsType(source, R.id.txt_edit, "field 'mTxtEdit'", EditText.class);
    target.mBottomSendBar = Utils.findRequiredViewAsType(source, R.id.bottom_send_bar, "field 'mBottomSendBar'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentFragment target = this.target;
    // A second call to unbind fails here rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so any later unbind hits the check
    // above.
    this.target = null;

    // Nulling the fields releases the fragment's references to the destroyed view hierarchy.
    target.mCommentShowRv = null;
    target.mCommentShowSrl = null;
    target.mTxtEmptyTips = null;
    target.mLlEmptyCommentView = null;
    target.mNetworkErrImg = null;
    target.mTextEmptyTips = null;
    target.mErrorViewBox = null;
    target.mLlEmptyView = null;
    target.mImgUserAvatar = null;
    target.mImgUserAvatarBox = null;
    target.mTvSend = null;
    target.mTxtEdit = null;
    target.mBottomSendBar = null;
  }
}
