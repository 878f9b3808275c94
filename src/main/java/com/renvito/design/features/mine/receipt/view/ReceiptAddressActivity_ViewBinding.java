/*
 * Connects the address activity's view fields to their layout views. The constructor looks up 17
 * ids in the given root view and stores each typed result in the matching field. unbind clears
 * those same 17 fields and may run only once per instance.
 */
package com.renvito.design.features.mine.receipt.view;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvito.design.R;
import com.renvito.design.custom.views.DivisionEditText;
import com.renvito.design.custom.views.ZUINormalTextView;

public class ReceiptAddressActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null means the bindings have already been cleared.
   */
  private ReceiptAddressActivity target;

  @UiThread
  public ReceiptAddressActivity_ViewBinding(ReceiptAddressActivity target, View source) {
    this.target = target;

    target.mReceiptUserNameZntv = Utils.findRequiredViewAsType(source, R.id.receipt_user_name_zntv, "field 'mReceiptUserNameZntv'", ZUINormalTextView.class);
    target.mReceiptUserEt = Utils.findRequiredViewAsType(source, R.id.receipt_user_et, "field 'mReceiptUserEt'", EditText.class);
    target.mReceiptUserRl = Utils.findRequiredViewAsType(source, R.id.receipt_user_rl, "field 'mReceiptUserRl'", RelativeLayout.class);
    target.mReceiptPhonenumberZntv = Utils.findRequiredViewAsType(source, R.id.receipt_phonenumber_zntv, "field 'mReceiptPhonenumberZntv'", ZUINormalTextView.class);
    target.mReceiptPhonenumberEt = Utils.findRequiredViewAsType(source, R.id.receipt_phonenumber_et, "field 'mReceiptPhonenumberEt'", DivisionEditText.class);
    target.mReceiptPhonenumberRl = Utils.findRequiredViewAsType(source, R.id.receipt_phonenumber_rl, "field 'mReceiptPhonenumberRl'", RelativeLayout.class);
    target.mReceiptIdcardZntv = Utils.findRequiredViewAsType(source, R.id.receipt_idcard_zntv, "field 'mReceiptIdcardZntv'", ZUINormalTextView.class);
    target.mReceiptIdcardEt = Utils.findRequiredViewAsType(source, R.id.receipt_idcard_et, "field 'mReceiptIdcardEt'", EditText.class);
    target.mReceiptIdCardTv = Utils.findRequiredViewAsType(source, R.id.receipt_idcard_tv, "field 'mReceiptIdCardTv'", TextView.class);
    target.receiptIdcardRl = Utils.findRequiredViewAsType(source, R.id.receipt_idcard_rl, "field 'receiptIdcardRl'", RelativeLayout.class);
    target.mReceiptRegionZntv = Utils.findRequiredViewAsType(source, R.id.receipt_region_zntv, "field 'mReceiptRegionZntv'", ZUINormalTextView.class);
    target.mReceiptRegionTv = Utils.findRequiredViewAsType(source, R.id.receipt_region_tv, "field 'mReceiptRegionTv'", TextView.class);
    target.mReceiptRegionRl = Utils.findRequiredViewAsType(source, R.id.receipt_region_rl, "field 'mReceiptRegionRl'", RelativeLayout.class);
    target.mReceiptAddressZntv = Utils.findRequiredViewAsType(source, R.id.receipt_address_zntv, "field 'mReceiptAddressZntv'", ZUINormalTextView.class);
    target.mReceiptAddressEt = Utils.findRequiredViewAsType(source, R.id.receipt_address_et, "field 'mReceiptAddressEt'", EditText.class);
    target.mReceiptAddressRl = Utils.findRequiredViewAsType(source, R.id.receipt_address_rl, "field 'mReceiptAddressRl'", RelativeLayout.class);
    target.mReceiptAddressLl = Utils.findRequiredViewAsType(source, R.id.receipt_address_ll, "field 'mReceiptAddressLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReceiptAddressActivity target = this.target;
    // A second unbind on the same instance throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views once they are unbound.
    target.mReceiptUserNameZntv = null;
    target.mReceiptUserEt = null;
    target.mReceiptUserRl = null;
    target.mReceiptPhonenumberZntv = null;
    target.mReceiptPhonenumberEt = null;
    target.mReceiptPhonenumberRl = null;
    target.mReceiptIdcardZntv = null;
    target.mReceiptIdcardEt = null;
    target.mReceiptIdCardTv = null;
    target.receiptIdcardRl = null;
    target.mReceiptRegionZntv = null;
    target.mReceiptRegionTv = null;
    target.mReceiptRegionRl = null;
    target.mReceiptAddressZntv = null;
    target.mReceiptAddressEt = null;
    target.mReceiptAddressRl = null;
    target.mReceiptAddressLl = null;
  }
}
