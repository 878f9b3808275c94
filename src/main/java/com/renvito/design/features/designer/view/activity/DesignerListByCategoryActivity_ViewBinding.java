/*
 * Binds the category list activity's fragment container as a FrameLayout by resource id, failing
 * if it is missing, and nulls it again in unbind.
 */
package com.renvito.design.features.designer.view.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvito.design.R;

public class DesignerListByCategoryActivity_ViewBinding implements Unbinder {
  private DesignerListByCategoryActivity target;

  @UiThread
  public DesignerListByCategoryActivity_ViewBinding(DesignerListByCategoryActivity target, View source) {
    this.target = target;

    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'mFrameLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DesignerListByCategoryActivity target = this.target;
    // Calling unbind a second time throws here, since the reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFrameLayout = null;
  }
}
