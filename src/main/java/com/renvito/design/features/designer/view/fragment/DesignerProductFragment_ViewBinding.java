/*
 * Binds DesignerProductFragment's recycler view: the constructor looks up R.id.recycler_view in
 * the source view as a required RecyclerView, and unbind nulls both that field and this binding's
 * target.
 */
package com.renvito.design.features.designer.view.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvito.design.R;

public class DesignerProductFragment_ViewBinding implements Unbinder {
  private DesignerProductFragment target;

  @UiThread
  public DesignerProductFragment_ViewBinding(DesignerProductFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DesignerProductFragment target = this.target;
    // Because target is nulled on the first unbind, a second call throws instead of clearing the
    // field again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
