/*
 * Wires a CommentAdapter.Holder to the views of one inflated comment row. The constructor looks up
 * five required views in the source view by id and casts each into the holder's fields, and unbind
 * releases them. Calls must go constructor first, then unbind at most once; a second unbind finds
 * the target already cleared and throws IllegalStateException.
 */
package com.renvito.design.features.comment.view.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;

public class CommentAdapter$Holder_ViewBinding implements Unbinder {
  private CommentAdapter.Holder target;

  @UiThread
  public CommentAdapter$Holder_ViewBinding(CommentAdapter.Holder target, View source) {
    this.target = target;

    target.authorAvatr = Utils.findRequiredViewAsType(source, R.id.img_designer_avatar, "field 'authorAvatr'", SimpleDraweeView.class);
    target.authorTxt = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'authorTxt'", TextView.class);
    target.timeTxt = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'timeTxt'", TextView.class);
    target.parentCommentContentTxt = Utils.findRequiredViewAsType(source, R.id.parent_comment_content, "field 'parentCommentContentTxt'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentAdapter.Holder target = this.target;
    // The target is cleared before the fields are nulled, so a repeat call fails fast instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.authorAvatr = null;
    target.authorTxt = null;
    target.timeTxt = null;
    target.parentCommentContentTxt = null;
    target.tvContent = null;
  }
}
