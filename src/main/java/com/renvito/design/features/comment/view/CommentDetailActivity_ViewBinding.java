/*
 * Looks up each of the activity's eight view fields by id in the source view, failing through
 * findRequiredViewAsType when a view is missing or of the wrong type. unbind nulls them all again
 * so the activity no longer holds those views.
 */
package com.renvito.design.features.comment.view;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;
import com.renvito.design.custom.views.ZUIBoldTextView;
import com.renvito.design.custom.views.ptrefreshlayout.PTRefreshLayout;

public class CommentDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks the bindings as already cleared.
   */
  private CommentDetailActivity target;

  @UiThread
  public CommentDetailActivity_ViewBinding(CommentDetailActivity target, View source) {
    this.target = target;

    target.mRvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'mRvComment'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSwipeRefreshLayout'", PTRefreshLayout.class);
    target.mImgUserAvatar = Utils.findRequiredViewAsType(source, R.id.img_user_avatar, "field 'mImgUserAvatar'", SimpleDraweeView.class);
    target.mImgUserAvatarBox = Utils.findRequiredViewAsType(source, R.id.img_user_avatar_box, "field 'mImgUserAvatarBox'", FrameLayout.class);
    target.mTvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'mTvSend'", ZUIBoldTextView.class);
    target.mTxtEdit = Utils.findRequiredViewAsType(source, R.id.txt_edit, "field 'mTxtEdit'", EditText.class);
    target.mBottomSendBar = Utils.findRequiredViewAsType(source, R.id.bottom_send_bar, "field 'mBottomSendBar'", RelativeLayout.class);
    target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentDetailActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding itself no longer refers to the activity.
    this.target = null;

    target.mRvComment = null;
    target.mSwipeRefreshLayout = null;
    target.mImgUserAvatar = null;
    target.mImgUserAvatarBox = null;
    target.mTvSend = null;
    target.mTxtEdit = null;
    target.mBottomSendBar = null;
    target.mCoordinatorLayout = null;
  }
}
