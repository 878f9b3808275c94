/*
 * Copies the message and time views of a logistics step row into StepViewAdapter.ItemHolder,
 * looking up each id under the row root and casting it to TextView. unbind clears the holder
 * reference and both fields, and a second unbind throws because the reference is already null.
 */
package com.renvito.design.features.order.view.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvito.design.R;

public class StepViewAdapter$ItemHolder_ViewBinding implements Unbinder {
  private StepViewAdapter.ItemHolder target;

  @UiThread
  public StepViewAdapter$ItemHolder_ViewBinding(StepViewAdapter.ItemHolder target, View source) {
    this.target = target;

    target.mMsgTxt = Utils.findRequiredViewAsType(source, R.id.msg_txt, "field 'mMsgTxt'", TextView.class);
    target.mDateTimeTxt = Utils.findRequiredViewAsType(source, R.id.date_time_txt, "field 'mDateTimeTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StepViewAdapter.ItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMsgTxt = null;
    target.mDateTimeTxt = null;
  }
}
