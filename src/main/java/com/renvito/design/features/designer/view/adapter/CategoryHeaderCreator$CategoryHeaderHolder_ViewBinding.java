/*
 * Connects a CategoryHeaderHolder to the TagFlowLayout in its layout and clears that reference
 * again on unbind.
 */
package com.renvito.design.features.designer.view.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvito.design.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class CategoryHeaderCreator$CategoryHeaderHolder_ViewBinding implements Unbinder {
  private CategoryHeaderCreator.CategoryHeaderHolder target;

  @UiThread
  public CategoryHeaderCreator$CategoryHeaderHolder_ViewBinding(CategoryHeaderCreator.CategoryHeaderHolder target,
      View source) {
    this.target = target;

    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flowlayout, "field 'flowLayout'", TagFlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryHeaderCreator.CategoryHeaderHolder target = this.target;
    // Getting here means unbind already ran once for this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flowLayout = null;
  }
}
