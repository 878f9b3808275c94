/*
 * Shows the app settings screen and acts on taps: cache size and clearing, feedback, sharing, push
 * on/off, about, store rating, profile editing or login, logout, and developer base-URL switching.
 * State is read from AppPrefs when the views are initialised, and later changes arrive in three
 * ways. SettingPresenter reloads the user on results for request codes 21 and 22 and calls back
 * showUserInfo. A SignalEvent on the bus updates the avatar and the logout row. The logout dialog
 * updates the views directly. The activity stays registered on the bus from initViews until
 * onDestroy.
 */
package com.renvito.design.features.setting.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;
import com.renvito.design.base.activity.AbsMvpSwipeBackTitleBarActivity;
import com.renvito.design.base.mvp.MvpPresenter;
import com.renvito.design.common.bus.BusHelper;
import com.renvito.design.common.event.CancelEvent;
import com.renvito.design.common.event.SignalEvent;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.common.utils.AppStoreUtil;
import com.renvito.design.common.utils.StatisticsUtil;
import com.renvito.design.features.discover.view.GoodEvaluateTipsActivity;
import com.renvito.design.features.setting.view.AboutUsActivity;
import com.renvito.design.features.setting.presenter.SettingPresenter;
import com.renvito.design.features.setting.view.userinfo.UserInfoView;
import com.renvito.design.features.user.model.UserModel;
import com.renvito.design.features.user.view.EditUserInfoActivity;
import com.renvito.design.features.user.view.LoginActivity;
import com.squareup.otto.Subscribe;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

public class AppSettingActivity extends AbsMvpSwipeBackTitleBarActivity implements UserInfoView {

  @BindView(R.id.message_switch)
  Switch mMessageSwh;
  @BindView(R.id.clean_cache_box)
  View mCleanCacheBox;
  @BindView(R.id.feed_back_box)
  View mFeedBackBox;
  @BindView(R.id.share_to_friend_box)
  View mShareToFriendBox;
  @BindView(R.id.about_us_box)
  View mAboutUsBox;
  @BindView(R.id.good_evaluation_box)
  View mGodEvaluationBox;
  @BindView(R.id.login_out_box)
  View mLogoutBox;
  @BindView(R.id.user_info_box)
  View mUserInfoBox;
  @BindView(R.id.img_user_avatar)
  SimpleDraweeView mUserAvatarImg;
  @BindView(R.id.cache_num_txt)
  TextView mCacheNumTxt;
  @BindView(R.id.dev_box)
  ViewGroup mDevBox;

  @BindView(R.id.normal_api_box_box)
  ViewGroup mNormalApi;
  @BindView(R.id.pre_api_box_box)
  ViewGroup mPreApi;
  @BindView(R.id.test_api_box_box)
  ViewGroup mTestApi;

  @Override
  protected int getContentViewLayoutId() {
    return R.layout.app_setting_activity;
  }

  @NonNull
  @Override
  protected MvpPresenter createPresenter(Context context) {
    // Every getPresenter() cast in this class relies on the presenter being the SettingPresenter
    // made here; subclasses can override createSettingPresenter to supply their own.
    return createSettingPresenter(context);
  }

  @NonNull
  protected SettingPresenter createSettingPresenter(Context context) {
    return new SettingPresenter(context);
  }

  @Override
  protected void initViews() {
    BusHelper.register(this);
    ((SettingPresenter) getPresenter()).getCacheSize();
  }

  @Override
  protected void initData() {
    // The logout row and the avatar both follow the login state read from AppPrefs at this point;
    // later changes come through onLoginSucc, showUserInfo and the logout dialog.
    if (AppPrefs.INSTANCE.isLoggedIn()) {
      mLogoutBox.setVisibility(View.VISIBLE);
    } else {
      mLogoutBox.setVisibility(View.GONE);
    }
    String cacheSize = ((SettingPresenter) getPresenter()).getCacheSize();
    mCacheNumTxt.setText(cacheSize);
    if (AppPrefs.INSTANCE.isLoggedIn()) {
      mUserAvatarImg.setImageURI(AppPrefs.INSTANCE.getLoginUser().getAvatar_url());
    }

   // The switch shows the stored push preference, and the developer box holding the base-URL rows
   // is always hidden here.
   mMessageSwh.setChecked(AppPrefs.INSTANCE.isPushOn());
   mDevBox.setVisibility(View.GONE);

  }


  @Override
  protected void initListeners() {
    mCleanCacheBox.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        StatisticsUtil.onEvent("click_setting_clean_cache");
        showCleanCacheDialog();

      }
    });
    mFeedBackBox.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        StatisticsUtil.onEvent("click_setting_feed_back");
        FeedbackAPI.openFeedbackActivity();
      }
    });
    mShareToFriendBox.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        StatisticsUtil.onEvent("click_share_to_friend");

        Intent intent = new Intent(Intent.ACTION_SEND);
        // Plain-text share through the system chooser; the link is formatted into the
        // share_to_friend_content string, and the text extra is left out if that string comes out
        // empty.
        intent.setType("text/plain");
        String url = "http://shop.example/app.html?utm_source=sys_share&utm_medium=android";
        String content = getString(R.string.share_to_friend_content, url);
        if (!TextUtils.isEmpty(content)) {
          intent.putExtra(Intent.EXTRA_TEXT, content);
        }
        getActivityContext().startActivity(Intent.createChooser(intent, getActivityContext()
            .getString(R.string.share_to)));
      }
    });

    mLogoutBox.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        StatisticsUtil.onEvent("click_setting_login_out");
        showLogoutDialog();
      }
    });
    mMessageSwh.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The preference is stored first, then push delivery is resumed or paused to match the new
        // state.
        AppPrefs.INSTANCE.setPushOn(isChecked);
        if (isChecked) {
          MiPushClient.resumePush(getActivityContext(), null);
        } else {
          MiPushClient.pausePush(getActivityContext(), null);
        }
      }
    });
    mAboutUsBox.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        StatisticsUtil.onEvent("click_setting_about_us");
        Intent intent = new Intent(getActivityContext(), AboutUsActivity.class);
        startActivity(intent);

      }
    });
    mGodEvaluationBox.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        StatisticsUtil.onEvent("click_setting_good_evaluate");
        AppStoreUtil.openAppStore(getActivityContext());
        // Posted with an 800 ms delay so the tips screen is started after the store has been asked
        // to open; FLAG_ACTIVITY_NEW_TASK is set on its intent.
        getMainHandler().postDelayed(new Runnable() {
          @Override
          public void run() {
            Intent intent = new Intent(getActivityContext(), GoodEvaluateTipsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivityContext().startActivity(intent);
          }
        }, 800L);
      }
    });

    mUserInfoBox.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Logged-in users edit their profile with request code 22 and others go to login with
        // request code 21; SettingPresenter reloads user info when either returns RESULT_OK.
        if(AppPrefs.INSTANCE.isLoggedIn()){
          StatisticsUtil.onEvent("click_setting_edit_userinfo");
          Intent intent = new Intent(getActivityContext(), EditUserInfoActivity.class);
          startActivityForResult(intent, 22);
          StatisticsUtil.onEvent("click_mine_edit");
        }else{
          startLoginActivity(null);
        }
      }
    });
    // Developer options: switch the API host, then exit the process
    mNormalApi.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Saving must come before System.exit, which ends the process and runs nothing after it.
        AppPrefs.INSTANCE.setApiBaseUrl("https://shop.example/");
        System.exit(-1);
      }
    });
    mTestApi.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AppPrefs.INSTANCE.setApiBaseUrl("http://test.studio.example/");
        System.exit(-1);
      }
    });
    mPreApi.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AppPrefs.INSTANCE.setApiBaseUrl("http://pre.studio.example/");
        System.exit(-1);
      }
    });

  }



  private void showLogoutDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage(getString(R.string.are_you_sure_logout));
    builder.setPositiveButton(getString(R.string.confirm), new DialogInterface
            .OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        StatisticsUtil.onEvent("click_login_out");
        // The push alias is built from the stored user's uid, so it has to be removed before
        // clearLoginUserInfo wipes that user.
        MiPushClient.unsetAlias(getActivityContext(), "USER:" + AppPrefs.INSTANCE.getLoginUser().getUid(), null);
        AppPrefs.INSTANCE.clearLoginUserInfo();
        // A CancelEvent on the bus tells other subscribers about the logout; this screen then
        // hides its logout row and clears the avatar itself.
        BusHelper.getBus().post(new CancelEvent());
        mLogoutBox.setVisibility(View.GONE);
        mUserAvatarImg.setImageURI("");
        MobclickAgent.onProfileSignOff();
      }
    });
    builder.setNegativeButton(getString(R.string.cancel), null);
    builder.show();
  }


  private void showCleanCacheDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(getString(R.string.are_you_sure_clean_cache));
    builder.setMessage("");
    builder.setPositiveButton(getString(R.string.confirm), new DialogInterface
            .OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        ((SettingPresenter) getPresenter()).clearCache();
        // The text changes to none_cache as soon as the user confirms, while clearCache may still
        // be running in the background.
        mCacheNumTxt.setText(getString(R.string.none_cache));
      }
    });
    builder.setNegativeButton(getString(R.string.cancel), null);
    builder.show();
  }

  @Override
  protected String getTitleText() {
    return getString(R.string.setting);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Undoes the bus registration made in initViews.
    BusHelper.unregister(this);
  }

  @Subscribe
  public void onLoginSucc(SignalEvent signalEvent) {
    // Called by the bus on a SignalEvent; it reads the user from AppPrefs, so a logged-in user
    // must be stored by then.
    mUserAvatarImg.setImageURI(AppPrefs.INSTANCE.getLoginUser().getAvatar_url());
    mLogoutBox.setVisibility(View.VISIBLE);
  }

  /**
   * Any args given are copied into the login intent as extras; the result comes back with request
   * code 21.
   */
  public void startLoginActivity(Bundle args) {
    Intent intent = new Intent(getActivityContext(), LoginActivity.class);
    if(args != null){
      intent.putExtras(args);
    }
    startActivityForResult(intent, 21);
  }

  @Override
  public void showUserInfo(UserModel userModel) {
    // Only the avatar is refreshed here; the logout row's visibility is left unchanged.
    mUserAvatarImg.setImageURI(userModel.getAvatar_url());
  }
}
