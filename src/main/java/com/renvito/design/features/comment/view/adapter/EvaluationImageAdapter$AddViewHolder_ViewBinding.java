/*
 * Connects an EvaluationImageAdapter.AddViewHolder to a view tree: the constructor looks up
 * btn_add under the given root, requires it to be an AspectRatioImageView and stores it in addBtn,
 * and unbind drops that reference again.
 */
package com.renvito.design.features.comment.view.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvito.design.R;
import com.renvito.design.custom.views.AspectRatioImageView;

public class EvaluationImageAdapter$AddViewHolder_ViewBinding implements Unbinder {
  private EvaluationImageAdapter.AddViewHolder target;

  @UiThread
  public EvaluationImageAdapter$AddViewHolder_ViewBinding(EvaluationImageAdapter.AddViewHolder target,
      View source) {
    this.target = target;

    target.addBtn = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'addBtn'", AspectRatioImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EvaluationImageAdapter.AddViewHolder target = this.target;
    // The first unbind sets target to null, so a second call throws instead of clearing the holder
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addBtn = null;
  }
}
