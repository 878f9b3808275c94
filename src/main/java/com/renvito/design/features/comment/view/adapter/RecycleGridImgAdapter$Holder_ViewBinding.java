/*
 * Fills a RecycleGridImgAdapter.Holder's image and selection-icon fields from the given root,
 * checking each view's id and type; unbind clears the holder reference and then nulls both fields.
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

public class RecycleGridImgAdapter$Holder_ViewBinding implements Unbinder {
  private RecycleGridImgAdapter.Holder target;

  @UiThread
  public RecycleGridImgAdapter$Holder_ViewBinding(RecycleGridImgAdapter.Holder target, View source) {
    this.target = target;

    // Both lookups fail at construction if the layout lacks img or selected_icon.
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", SimpleDraweeView.class);
    target.mSelectedIcon = Utils.findRequiredViewAsType(source, R.id.selected_icon, "field 'mSelectedIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecycleGridImgAdapter.Holder target = this.target;
    // Calling unbind twice throws, because the first call already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.mSelectedIcon = null;
  }
}
