/*
 * Connects BindMobileDialogActivity's annotated view fields to views in a layout and later
 * disconnects them. The constructor looks up each id in source, casts the view to the field's type
 * and assigns it to the target. unbind() drops the target reference, sets each of those fields to
 * null, and may be called only once.
 */
package com.renvito.design.features.user.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.renvito.design.R;

public class BindMobileDialogActivity_ViewBinding implements Unbinder {
  private BindMobileDialogActivity target;

  @UiThread
  public BindMobileDialogActivity_ViewBinding(BindMobileDialogActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is missing or belongs to a view of another type, and
    // its message names the quoted field.
    target.mMobileEditTxt = Utils.findRequiredViewAsType(source, R.id.mobile_edit_txt, "field 'mMobileEditTxt'", EditText.class);
    target.mVerifyCodeEditTxt = Utils.findRequiredViewAsType(source, R.id.verify_code_edit_txt, "field 'mVerifyCodeEditTxt'", EditText.class);
    target.mSendVerifyCodeTxt = Utils.findRequiredViewAsType(source, R.id.send_verify_code_txt, "field 'mSendVerifyCodeTxt'", TextView.class);
    target.mConfirmBtn = Utils.findRequiredViewAsType(source, R.id.confirm_btn, "field 'mConfirmBtn'", TextView.class);
    target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'mTitleTxt'", TextView.class);
    target.mTipsTxt = Utils.findRequiredViewAsType(source, R.id.tips_txt, "field 'mTipsTxt'", TextView.class);
    target.mVerifyCodeInputLayout = Utils.findRequiredViewAsType(source, R.id.verify_code_input_layout, "field 'mVerifyCodeInputLayout'", TextInputLayout.class);
    target.mMobileInputLayout = Utils.findRequiredViewAsType(source, R.id.mobile_input_layout, "field 'mMobileInputLayout'", TextInputLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindMobileDialogActivity target = this.target;
    // A second call finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMobileEditTxt = null;
    target.mVerifyCodeEditTxt = null;
    target.mSendVerifyCodeTxt = null;
    target.mConfirmBtn = null;
    target.mTitleTxt = null;
    target.mTipsTxt = null;
    target.mVerifyCodeInputLayout = null;
    target.mMobileInputLayout = null;
  }
}
