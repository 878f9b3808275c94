/*
 * Binds CommentActivity's view fields to views in its layout and releases them again. The
 * constructor looks up each required id in the source view and casts it to the field's type where
 * needed, and unbind nulls those same fields.
 */
package com.renvito.design.features.comment.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;

/**
 * Holds the activity until unbind, which may be called only once.
 */
public class CommentActivity_ViewBinding implements Unbinder {
  private CommentActivity target;

  /**
   * Must be called on the UI thread. Each lookup is required, so a missing id or a view of the
   * wrong type fails here instead of leaving a null field.
   */
  @UiThread public CommentActivity_ViewBinding(CommentActivity target, View source) {
    this.target = target;

    target.mErrorViewLL = Utils.findRequiredView(source, R.id.ll_empty_view, "field 'mErrorViewLL'");
    target.mEmptyCommentView = Utils.findRequiredView(source, R.id.ll_empty_comment_view, "field 'mEmptyCommentView'");
    target.mUserAvatarImg = Utils.findRequiredViewAsType(source, R.id.img_user_avatar, "field 'mUserAvatarImg'", SimpleDraweeView.class);
    target.mSendTxt = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'mSendTxt'", TextView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.txt_edit, "field 'mEditText'", EditText.class);
    target.mBottomSendBar = Utils.findRequiredViewAsType(source, R.id.bottom_send_bar, "field 'mBottomSendBar'", ViewGroup.class);
    target.mCommentRecycleView = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'mCommentRecycleView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override @CallSuper public void unbind() {
    CommentActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears each field set in the constructor, so the activity holds no references to views after
    // unbind.
    target.mErrorViewLL = null;
    target.mEmptyCommentView = null;
    target.mUserAvatarImg = null;
    target.mSendTxt = null;
    target.mEditText = null;
    target.mBottomSendBar = null;
    target.mCommentRecycleView = null;
    target.mSwipeRefreshLayout = null;
  }
}
