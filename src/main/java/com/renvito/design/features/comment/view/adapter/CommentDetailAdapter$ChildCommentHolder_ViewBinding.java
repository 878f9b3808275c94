/*
 * Connects a CommentDetailAdapter.ChildCommentHolder to the views of one reply row. The
 * constructor finds six required views by id in the source view and casts each to the type of the
 * matching holder field; it fails if a view is missing or has another type. unbind then nulls
 * those fields and the stored target. It may run only once after construction, because a second
 * call throws IllegalStateException.
 */
package com.renvito.design.features.comment.view.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;
import com.renvito.design.custom.views.ZUIBoldTextView;
import com.renvito.design.custom.views.ZUINormalTextView;

public class CommentDetailAdapter$ChildCommentHolder_ViewBinding implements Unbinder {
  private CommentDetailAdapter.ChildCommentHolder target;

  @UiThread
  public CommentDetailAdapter$ChildCommentHolder_ViewBinding(CommentDetailAdapter.ChildCommentHolder target,
      View source) {
    this.target = target;

    target.mAvatarImg = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'mAvatarImg'", SimpleDraweeView.class);
    target.mTvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'mTvAuthor'", ZUIBoldTextView.class);
    // This field is bound as an ImageView, so the tv_Official element in the reply layout has to
    // be an image view.
    target.mTvOfficial = Utils.findRequiredViewAsType(source, R.id.tv_Official, "field 'mTvOfficial'", ImageView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", ZUINormalTextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", ZUINormalTextView.class);
    target.mMoreImg = Utils.findRequiredViewAsType(source, R.id.more_img, "field 'mMoreImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentDetailAdapter.ChildCommentHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatarImg = null;
    target.mTvAuthor = null;
    target.mTvOfficial = null;
    target.mTvTime = null;
    target.mTvContent = null;
    target.mMoreImg = null;
  }
}
