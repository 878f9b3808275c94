/*
 * Sets the seven view fields of WantBugDialogActivity by id from a source view and nulls them on
 * unbind. Each lookup is required and type-checked, so a missing id or wrong view class fails at
 * bind time with the field's name in the message. confirm_btn is looked up as a TextView to match
 * the field's declared type.
 */
package com.renvito.design.features.product.view;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;

public class WantBugDialogActivity_ViewBinding implements Unbinder {
    private WantBugDialogActivity target;

    @UiThread
    public WantBugDialogActivity_ViewBinding(WantBugDialogActivity target, View source) {
        this.target = target;

        target.mEditTxt = Utils.findRequiredViewAsType(source, R.id.edit_txt, "field 'mEditTxt'", EditText.class);
        target.mConfirmBtn = Utils.findRequiredViewAsType(source, R.id.confirm_btn, "field 'mConfirmBtn'", TextView.class);
        target.mWxAvatar = Utils.findRequiredViewAsType(source, R.id.wx_avatar, "field 'mWxAvatar'", SimpleDraweeView.class);
        target.mWxNameTxt = Utils.findRequiredViewAsType(source, R.id.wx_name_txt, "field 'mWxNameTxt'", TextView.class);
        target.mCopyTxt = Utils.findRequiredViewAsType(source, R.id.copy_txt, "field 'mCopyTxt'", TextView.class);
        target.mWantBuyWxDesc = Utils.findRequiredViewAsType(source, R.id.want_buy_wx_desc, "field 'mWantBuyWxDesc'", TextView.class);
        target.mWxBox = Utils.findRequiredViewAsType(source, R.id.wx_box, "field 'mWxBox'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing this.target before the fields are nulled makes unbind single-use: a second call
        // finds null and throws.
        WantBugDialogActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The same seven fields set in the constructor are nulled, so the activity no longer holds
        // its views.
        target.mEditTxt = null;
        target.mConfirmBtn = null;
        target.mWxAvatar = null;
        target.mWxNameTxt = null;
        target.mCopyTxt = null;
        target.mWantBuyWxDesc = null;
        target.mWxBox = null;
    }
}
