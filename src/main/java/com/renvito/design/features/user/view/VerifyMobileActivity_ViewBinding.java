/*
 * Fills and clears VerifyMobileActivity's five view fields for the view-injection library. The
 * constructor looks up each view by id in source and casts it to the field's type. unbind reverses
 * this and can run only once per binding.
 */
package com.renvito.design.features.user.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvito.design.R;

public class VerifyMobileActivity_ViewBinding implements Unbinder {
    private VerifyMobileActivity target;

    @UiThread
    public VerifyMobileActivity_ViewBinding(VerifyMobileActivity target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field (the quoted text) if the id is
        // missing from the layout or the view has another type.
        target.mMobileEditTxt = Utils.findRequiredViewAsType(source, R.id.mobile_edit_txt, "field 'mMobileEditTxt'", EditText.class);
        target.mVerifyCodeEditTxt = Utils.findRequiredViewAsType(source, R.id.verify_code_edit_txt, "field 'mVerifyCodeEditTxt'", EditText.class);
        target.mSendVerifyCodeTxt = Utils.findRequiredViewAsType(source, R.id.send_verify_code_txt, "field 'mSendVerifyCodeTxt'", TextView.class);
        target.mConfirmBtn = Utils.findRequiredViewAsType(source, R.id.confirm_btn, "field 'mConfirmBtn'", TextView.class);
        target.mBackImg = Utils.findRequiredViewAsType(source, R.id.back_img, "field 'mBackImg'", ImageButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VerifyMobileActivity target = this.target;
        // Clearing target before nulling the fields makes a second unbind throw instead of
        // repeating silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMobileEditTxt = null;
        target.mVerifyCodeEditTxt = null;
        target.mSendVerifyCodeTxt = null;
        target.mConfirmBtn = null;
        target.mBackImg = null;
    }
}
