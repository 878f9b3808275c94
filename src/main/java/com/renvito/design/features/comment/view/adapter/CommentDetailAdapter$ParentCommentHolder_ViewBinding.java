/*
 * Connects a CommentDetailAdapter.ParentCommentHolder to the views of the top comment row. The
 * constructor finds seven required views by id in the source view, including the spec text and the
 * nested image grid, and stores each in the holder's fields. unbind nulls those fields and the
 * stored target, so it may run only once; a second call throws IllegalStateException. The holder's
 * decorationAdded flag is not touched here and keeps its value after unbind.
 */
package com.renvito.design.features.comment.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;
import com.renvito.design.custom.views.ZUIBoldTextView;
import com.renvito.design.custom.views.ZUINormalTextView;

public class CommentDetailAdapter$ParentCommentHolder_ViewBinding implements Unbinder {
  private CommentDetailAdapter.ParentCommentHolder target;

  @UiThread
  public CommentDetailAdapter$ParentCommentHolder_ViewBinding(
      CommentDetailAdapter.ParentCommentHolder target, View source) {
    this.target = target;

    target.mAvatarImg = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'mAvatarImg'", SimpleDraweeView.class);
    target.mTvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'mTvAuthor'", ZUIBoldTextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", ZUINormalTextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", ZUINormalTextView.class);
    target.mMoreImg = Utils.findRequiredViewAsType(source, R.id.more_img, "field 'mMoreImg'", ImageView.class);
    target.mSKuDescTxt = Utils.findRequiredViewAsType(source, R.id.sku_desc_txt, "field 'mSKuDescTxt'", TextView.class);
    // The grid is a nested RecyclerView. The adapter gives it its own layout manager and image
    // adapter each time an evaluation comment with images is bound.
    target.mCommentGridVIew = Utils.findRequiredViewAsType(source, R.id.comment_grid_view, "field 'mCommentGridVIew'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentDetailAdapter.ParentCommentHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatarImg = null;
    target.mTvAuthor = null;
    target.mTvTime = null;
    target.mTvContent = null;
    target.mMoreImg = null;
    target.mSKuDescTxt = null;
    target.mCommentGridVIew = null;
  }
}
