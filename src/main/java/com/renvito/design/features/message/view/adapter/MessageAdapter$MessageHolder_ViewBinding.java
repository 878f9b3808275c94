/*
 * Fills the five view fields of a MessageAdapter.MessageHolder from a row's root view, and clears
 * them again on unbind. Each lookup requires its id to exist with the declared type, or binding
 * fails at once. The row layout therefore has to contain all five views. unbind works only once:
 * it drops the target reference first, and any repeat call throws IllegalStateException.
 */
package com.renvito.design.features.message.view.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;
import com.renvito.design.custom.views.ZUIBoldTextView;
import com.renvito.design.custom.views.ZUINormalTextView;

public class MessageAdapter$MessageHolder_ViewBinding implements Unbinder {
  private MessageAdapter.MessageHolder target;

  @UiThread
  public MessageAdapter$MessageHolder_ViewBinding(MessageAdapter.MessageHolder target,
      View source) {
    this.target = target;

    target.mAvatarImg = Utils.findRequiredViewAsType(source, R.id.avatar_img, "field 'mAvatarImg'", SimpleDraweeView.class);
    target.mTvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'mTvAuthor'", ZUIBoldTextView.class);
    target.mTvAuthorTips = Utils.findRequiredViewAsType(source, R.id.tv_author_tips, "field 'mTvAuthorTips'", ZUINormalTextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", ZUINormalTextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", ZUINormalTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageAdapter.MessageHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the holder let go of its views after unbind.
    target.mAvatarImg = null;
    target.mTvAuthor = null;
    target.mTvAuthorTips = null;
    target.mTvTime = null;
    target.mTvContent = null;
  }
}
