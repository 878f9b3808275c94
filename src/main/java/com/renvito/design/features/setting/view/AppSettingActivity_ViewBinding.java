/*
 * When constructed, binds AppSettingActivity's fourteen view fields to the views with matching ids
 * inside source, and unbind sets all of them back to null. Typed lookups also check the found
 * view's class, while plain lookups give a View. Each field assigned in the constructor has a
 * matching null assignment in unbind, so a new bound field must be added in both places.
 */
package com.renvito.design.features.setting.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;

public class AppSettingActivity_ViewBinding implements Unbinder {
  private AppSettingActivity target;

  @UiThread
  public AppSettingActivity_ViewBinding(AppSettingActivity target, View source) {
    this.target = target;

    // The findRequired lookups throw an exception naming the field when the layout lacks the id or
    // the view has the wrong class, so a layout change that drops one of these ids breaks the
    // screen at bind time.
    target.mMessageSwh = Utils.findRequiredViewAsType(source, R.id.message_switch, "field 'mMessageSwh'", Switch.class);
    target.mCleanCacheBox = Utils.findRequiredView(source, R.id.clean_cache_box, "field 'mCleanCacheBox'");
    target.mFeedBackBox = Utils.findRequiredView(source, R.id.feed_back_box, "field 'mFeedBackBox'");
    target.mShareToFriendBox = Utils.findRequiredView(source, R.id.share_to_friend_box, "field 'mShareToFriendBox'");
    target.mAboutUsBox = Utils.findRequiredView(source, R.id.about_us_box, "field 'mAboutUsBox'");
    target.mGodEvaluationBox = Utils.findRequiredView(source, R.id.good_evaluation_box, "field 'mGodEvaluationBox'");
    target.mLogoutBox = Utils.findRequiredView(source, R.id.login_out_box, "field 'mLogoutBox'");
    target.mUserInfoBox = Utils.findRequiredView(source, R.id.user_info_box, "field 'mUserInfoBox'");
    target.mUserAvatarImg = Utils.findRequiredViewAsType(source, R.id.img_user_avatar, "field 'mUserAvatarImg'", SimpleDraweeView.class);
    target.mCacheNumTxt = Utils.findRequiredViewAsType(source, R.id.cache_num_txt, "field 'mCacheNumTxt'", TextView.class);
    // The developer box and its rows are bound as ViewGroup, so those layout elements must be
    // ViewGroup subclasses.
    target.mDevBox = Utils.findRequiredViewAsType(source, R.id.dev_box, "field 'mDevBox'", ViewGroup.class);
    target.mNormalApi = Utils.findRequiredViewAsType(source, R.id.normal_api_box_box, "field 'mNormalApi'", ViewGroup.class);
    target.mPreApi = Utils.findRequiredViewAsType(source, R.id.pre_api_box_box, "field 'mPreApi'", ViewGroup.class);
    target.mTestApi = Utils.findRequiredViewAsType(source, R.id.test_api_box_box, "field 'mTestApi'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppSettingActivity target = this.target;
    // target is cleared before the fields, so calling unbind twice throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessageSwh = null;
    target.mCleanCacheBox = null;
    target.mFeedBackBox = null;
    target.mShareToFriendBox = null;
    target.mAboutUsBox = null;
    target.mGodEvaluationBox = null;
    target.mLogoutBox = null;
    target.mUserInfoBox = null;
    target.mUserAvatarImg = null;
    target.mCacheNumTxt = null;
    target.mDevBox = null;
    target.mNormalApi = null;
    target.mPreApi = null;
    target.mTestApi = null;
  }
}
