/*
 * Wires a PublishEvaluationImgGridAdapter.ViewHolder to its inflated item: the constructor finds
 * img_pic, casts it to SimpleDraweeView and assigns it to picImg, while unbind clears both the
 * stored holder and that field.
 */
package com.renvito.design.features.comment.view.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;

public class PublishEvaluationImgGridAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PublishEvaluationImgGridAdapter.ViewHolder target;

  @UiThread
  public PublishEvaluationImgGridAdapter$ViewHolder_ViewBinding(
      PublishEvaluationImgGridAdapter.ViewHolder target, View source) {
    this.target = target;

    target.picImg = Utils.findRequiredViewAsType(source, R.id.img_pic, "field 'picImg'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishEvaluationImgGridAdapter.ViewHolder target = this.target;
    // A second unbind sees the cleared target and throws, so each binding is released exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.picImg = null;
  }
}
