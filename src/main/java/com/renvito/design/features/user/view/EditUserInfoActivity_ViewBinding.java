/*
 * Binds the ten view fields of EditUserInfoActivity by looking up each id in the given root view,
 * and clears them again in unbind. The constructor must run before any field is used. unbind works
 * once only: a second call finds target null and throws.
 */
package com.renvito.design.features.user.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;

public class EditUserInfoActivity_ViewBinding implements Unbinder {
  private EditUserInfoActivity target;

  @UiThread
  public EditUserInfoActivity_ViewBinding(EditUserInfoActivity target, View source) {
    this.target = target;

    // findRequiredView fails when the layout lacks the id, and the AsType variant also checks the
    // view's class. A layout change that drops or retypes a view therefore fails here, not later
    // as a null or cast error.
    target.mSettingAvatarBox = Utils.findRequiredView(source, R.id.setting_avatar_box, "field 'mSettingAvatarBox'");
    target.mAvatarImg = Utils.findRequiredViewAsType(source, R.id.img_designer_avatar, "field 'mAvatarImg'", SimpleDraweeView.class);
    target.mUsernameEditTxt = Utils.findRequiredViewAsType(source, R.id.nickname_edit_txt, "field 'mUsernameEditTxt'", EditText.class);
    target.mMobileTxt = Utils.findRequiredViewAsType(source, R.id.mobile_edit_txt, "field 'mMobileTxt'", TextView.class);
    target.mSettingMobileBox = Utils.findRequiredView(source, R.id.setting_mobile_box, "field 'mSettingMobileBox'");
    target.mEmailEditTxt = Utils.findRequiredViewAsType(source, R.id.email_edit_txt, "field 'mEmailEditTxt'", EditText.class);
    target.mBirthdayTxt = Utils.findRequiredViewAsType(source, R.id.birthday_txt, "field 'mBirthdayTxt'", TextView.class);
    target.mSettingBirthdayBox = Utils.findRequiredView(source, R.id.setting_birthday_box, "field 'mSettingBirthdayBox'");
    target.mSettingGenderBox = Utils.findRequiredView(source, R.id.setting_gender_box, "field 'mSettingGenderBox'");
    target.mGenderTxt = Utils.findRequiredViewAsType(source, R.id.gender_txt, "field 'mGenderTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditUserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null first makes the guard above reject any later call.
    this.target = null;

    // Nulling each field drops the activity's references to its bound views after unbinding.
    target.mSettingAvatarBox = null;
    target.mAvatarImg = null;
    target.mUsernameEditTxt = null;
    target.mMobileTxt = null;
    target.mSettingMobileBox = null;
    target.mEmailEditTxt = null;
    target.mBirthdayTxt = null;
    target.mSettingBirthdayBox = null;
    target.mSettingGenderBox = null;
    target.mGenderTxt = null;
  }
}
