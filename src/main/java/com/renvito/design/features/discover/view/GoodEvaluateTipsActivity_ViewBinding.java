/*
 * Connects GoodEvaluateTipsActivity's support text field to its TextView by id, and clears it when
 * unbind is called.
 */
package com.renvito.design.features.discover.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvito.design.R;

public class GoodEvaluateTipsActivity_ViewBinding implements Unbinder {
  private GoodEvaluateTipsActivity target;

  @UiThread
  public GoodEvaluateTipsActivity_ViewBinding(GoodEvaluateTipsActivity target, View source) {
    this.target = target;

    target.mSupportTxt = Utils.findRequiredViewAsType(source, R.id.support_txt, "field 'mSupportTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodEvaluateTipsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw IllegalStateException.
    this.target = null;

    target.mSupportTxt = null;
  }
}
