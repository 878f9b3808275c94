/*
 * Connects a CommentReplyAdapter.Holder to the five views inside one inflated reply row and later
 * releases them. The constructor looks up each view by id under the given root and stores it in
 * the matching holder field. unbind reverses that by dropping the holder reference and clearing
 * every field, and it can run only once per binding object.
 */
package com.renvito.design.features.comment.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;
import com.renvito.design.custom.views.ZUIBoldTextView;

public class CommentReplyAdapter$Holder_ViewBinding implements Unbinder {
  private CommentReplyAdapter.Holder target;

  @UiThread
  public CommentReplyAdapter$Holder_ViewBinding(CommentReplyAdapter.Holder target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws an IllegalStateException naming the quoted field when
    // the id is absent from source or the view has another class. A reply layout that drops any of
    // these ids therefore fails when the holder is created, instead of leaving a null field.
    target.mCommentReplyItemAvatarSdv = Utils.findRequiredViewAsType(source, R.id.comment_reply_item_avatar_sdv, "field 'mCommentReplyItemAvatarSdv'", SimpleDraweeView.class);
    target.mCommentReplyItemAuthorZbtv = Utils.findRequiredViewAsType(source, R.id.comment_reply_item_author_zbtv, "field 'mCommentReplyItemAuthorZbtv'", ZUIBoldTextView.class);
    target.mCommentReplyItemContentTv = Utils.findRequiredViewAsType(source, R.id.comment_reply_item_content_tv, "field 'mCommentReplyItemContentTv'", TextView.class);
    target.mCommentReplyItemOfficialIv = Utils.findRequiredViewAsType(source, R.id.comment_reply_item_official_iv, "field 'mCommentReplyItemOfficialIv'", ImageView.class);
    target.mCommentReplyItemRl = Utils.findRequiredViewAsType(source, R.id.comment_reply_item_rl, "field 'mCommentReplyItemRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentReplyAdapter.Holder target = this.target;
    // Clearing this.target before touching the fields means a second unbind finds null here and
    // throws rather than running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommentReplyItemAvatarSdv = null;
    target.mCommentReplyItemAuthorZbtv = null;
    target.mCommentReplyItemContentTv = null;
    target.mCommentReplyItemOfficialIv = null;
    target.mCommentReplyItemRl = null;
  }
}
