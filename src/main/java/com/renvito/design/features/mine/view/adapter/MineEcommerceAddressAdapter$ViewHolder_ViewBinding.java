/*
 * Binds the eleven views of a receipt-address row into MineEcommerceAddressAdapter.ViewHolder and
 * releases them on unbind. The name and phone views must be ZUIBoldTextView, or extend it, and the
 * error message must be a ZUINormalTextView, because the typed lookups cast to those classes.
 * Every id is required, so the row layout lacking any of them fails when the holder is created.
 */
package com.renvito.design.features.mine.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvito.design.R;
import com.renvito.design.custom.views.ZUIBoldTextView;
import com.renvito.design.custom.views.ZUINormalTextView;

public class MineEcommerceAddressAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MineEcommerceAddressAdapter.ViewHolder target;

  /**
   * Each lookup writes directly into the holder's package-visible fields, in the same order the
   * holder declares them.
   */
  @UiThread
  public MineEcommerceAddressAdapter$ViewHolder_ViewBinding(
      MineEcommerceAddressAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mNameTxt = Utils.findRequiredViewAsType(source, R.id.name_txt, "field 'mNameTxt'", ZUIBoldTextView.class);
    target.mPhoneTxt = Utils.findRequiredViewAsType(source, R.id.phone_txt, "field 'mPhoneTxt'", ZUIBoldTextView.class);
    target.mAddressTxt = Utils.findRequiredViewAsType(source, R.id.address_txt, "field 'mAddressTxt'", TextView.class);
    target.mErrorMsgTxt = Utils.findRequiredViewAsType(source, R.id.error_msg_txt, "field 'mErrorMsgTxt'", ZUINormalTextView.class);
    target.mAddressInfoBox = Utils.findRequiredViewAsType(source, R.id.address_info_box, "field 'mAddressInfoBox'", RelativeLayout.class);
    // The divider is bound without a cast, so any view type in the layout is accepted for it.
    target.mDividerLine = Utils.findRequiredView(source, R.id.divider_line, "field 'mDividerLine'");
    target.mDelTxt = Utils.findRequiredViewAsType(source, R.id.del_txt, "field 'mDelTxt'", TextView.class);
    target.mEditTxt = Utils.findRequiredViewAsType(source, R.id.edit_txt, "field 'mEditTxt'", TextView.class);
    target.mControllerBox = Utils.findRequiredViewAsType(source, R.id.controller_box, "field 'mControllerBox'", RelativeLayout.class);
    target.mDefaultCheckTxt = Utils.findRequiredViewAsType(source, R.id.default_check_txt, "field 'mDefaultCheckTxt'", TextView.class);
    target.mChooseImg = Utils.findRequiredViewAsType(source, R.id.choose_img, "field 'mChooseImg'", ImageView.class);
  }

  /**
   * Clears target before nulling the fields, so the holder stops referencing the row views and a
   * second call throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    MineEcommerceAddressAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameTxt = null;
    target.mPhoneTxt = null;
    target.mAddressTxt = null;
    target.mErrorMsgTxt = null;
    target.mAddressInfoBox = null;
    target.mDividerLine = null;
    target.mDelTxt = null;
    target.mEditTxt = null;
    target.mControllerBox = null;
    target.mDefaultCheckTxt = null;
    target.mChooseImg = null;
  }
}
