/*
 * Binds each view field of CompleteUserInfoActivity to the view with the matching id under a
 * source view, and clears those fields again on unbind. The constructor must run before the
 * activity uses any of the bound fields.
 */
package com.renvito.design.features.user.view;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.renvito.design.R;

public class CompleteUserInfoActivity_ViewBinding implements Unbinder {
    private CompleteUserInfoActivity target;

    @UiThread
    public CompleteUserInfoActivity_ViewBinding(CompleteUserInfoActivity target, View source) {
        this.target = target;

        // The description string names the field in the error raised when the id is missing or the
        // view has another type.
        target.mNameTxt = Utils.findRequiredViewAsType(source, R.id.name_txt, "field 'mNameTxt'", EditText.class);
        target.mBirthdayTxt = Utils.findRequiredViewAsType(source, R.id.birthday_txt, "field 'mBirthdayTxt'", TextView.class);
        target.mWomanTxt = Utils.findRequiredViewAsType(source, R.id.woman_txt, "field 'mWomanTxt'", TextView.class);
        target.mManTxt = Utils.findRequiredViewAsType(source, R.id.man_txt, "field 'mManTxt'", TextView.class);
        target.mUserInfoBox = Utils.findRequiredViewAsType(source, R.id.user_info_box, "field 'mUserInfoBox'", LinearLayout.class);
        target.mUserAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'mUserAvatar'", SimpleDraweeView.class);
        target.mFinishImg = Utils.findRequiredViewAsType(source, R.id.finish_img, "field 'mFinishImg'", FloatingActionButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CompleteUserInfoActivity target = this.target;
        // A second unbind call throws, because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first stops the binding from holding on to the activity afterwards.
        this.target = null;

        target.mNameTxt = null;
        target.mBirthdayTxt = null;
        target.mWomanTxt = null;
        target.mManTxt = null;
        target.mUserInfoBox = null;
        target.mUserAvatar = null;
        target.mFinishImg = null;
    }
}
