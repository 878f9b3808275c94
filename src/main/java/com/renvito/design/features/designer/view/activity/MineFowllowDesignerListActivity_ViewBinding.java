/*
 * Binds the followed designers activity's fragment container as a FrameLayout by resource id,
 * failing if it is missing, and nulls it again in unbind.
 */
package com.renvito.design.features.designer.view.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvito.design.R;

public class MineFowllowDesignerListActivity_ViewBinding implements Unbinder {
  private MineFowllowDesignerListActivity target;

  @UiThread
  public MineFowllowDesignerListActivity_ViewBinding(MineFowllowDesignerListActivity target,
                                                     View source) {
    this.target = target;

    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'mFrameLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFowllowDesignerListActivity target = this.target;
    // Because the target reference is nulled right after this check, a repeated unbind throws
    // instead of clearing the field twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFrameLayout = null;
  }
}
