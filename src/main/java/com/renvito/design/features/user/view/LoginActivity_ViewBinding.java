package com.renvito.design.features.user.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvito.design.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.mWeixinBtn = Utils.findRequiredView(source, R.id.weixin_box, "field 'mWeixinBtn'");
    target.mCopyRightTxt = Utils.findRequiredViewAsType(source, R.id.copy_right_txt, "field 'mCopyRightTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind hit the guard above.
    this.target = null;

    target.mWeixinBtn = null;
    target.mCopyRightTxt = null;
  }
}
