/*
 * Finds the TextView with id txt_content in an inflated paragraph row and assigns it to
 * ArticleTxtHolder.contentTxt, and unbind clears that field again.
 */
package com.renvito.design.features.daily.view.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvito.design.R;

public class DailyAdapter$ArticleTxtHolder_ViewBinding implements Unbinder {
  private DailyAdapter.ArticleTxtHolder target;

  @UiThread
  public DailyAdapter$ArticleTxtHolder_ViewBinding(DailyAdapter.ArticleTxtHolder target,
      View source) {
    this.target = target;

    target.contentTxt = Utils.findRequiredViewAsType(source, R.id.txt_content, "field 'contentTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyAdapter.ArticleTxtHolder target = this.target;
    // unbind works only once: target is cleared before the field, so a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentTxt = null;
  }
}
