/*
 * Attaches and detaches the tag flow layout of the category header holder. The constructor finds
 * the flowlayout id in the source view and stores it, and unbind clears it. Unbinding twice
 * throws.
 */
package com.renvito.design.features.designer.view.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvito.design.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class RecommendDesignerAdapter$CategoryHeaderHolder_ViewBinding implements Unbinder {
  private RecommendDesignerAdapter.CategoryHeaderHolder target;

  @UiThread
  public RecommendDesignerAdapter$CategoryHeaderHolder_ViewBinding(
      RecommendDesignerAdapter.CategoryHeaderHolder target, View source) {
    this.target = target;

    // Fails with a message naming flowLayout if the id is missing or the view is not a
    // TagFlowLayout.
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flowlayout, "field 'flowLayout'", TagFlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendDesignerAdapter.CategoryHeaderHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After the target is cleared, a second unbind fails on the null check above.
    this.target = null;

    target.flowLayout = null;
  }
}
