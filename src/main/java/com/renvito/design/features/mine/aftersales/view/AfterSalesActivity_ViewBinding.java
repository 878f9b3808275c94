/*
 * Butter Knife binding for AfterSalesActivity. The constructor looks up customer_chat_ll in the
 * source view and stores it in the activity's field, and unbind clears that field again.
 */
package com.renvito.design.features.mine.aftersales.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvito.design.R;

public class AfterSalesActivity_ViewBinding implements Unbinder {
  private AfterSalesActivity target;

  @UiThread
  public AfterSalesActivity_ViewBinding(AfterSalesActivity target, View source) {
    this.target = target;

    target.mCustomerChatLl = Utils.findRequiredViewAsType(source, R.id.customer_chat_ll, "field 'mCustomerChatLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AfterSalesActivity target = this.target;
    // A second unbind call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCustomerChatLl = null;
  }
}
