/*
 * Splash screen that makes app start wait for a privacy agreement and startup permissions, then
 * chooses where to go next. On first launch it shows the agreement dialog, whose confirm records
 * acceptance and starts the permission flow in PermissionHelper; later launches go straight to
 * that flow. Once permissions are granted, decideNextScreen opens MainActivity at once while the
 * guide-video flag is unset. Otherwise, after 1.5 s, it either opens MainActivity or shows a
 * cached ad image with a countdown. Module loading, a login-info refresh and patch setup are
 * posted to the main handler alongside this.
 */
package com.renvito.design.features.main.view;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;
import com.renvito.design.base.activity.AbsBaseActivity;
import com.renvito.design.common.dialog.PrivacyAgreementDialog;
import com.renvito.design.common.utils.AppContext;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.common.utils.ChannelUtils;
import com.renvito.design.features.designer.cache.DesignerPrefetcher;
import com.renvito.design.features.discover.loader.DiscoverFeedLoader;
import com.renvito.design.features.discover.loader.DiscoverTopicLoader;
import com.renvito.design.hotfix.PatchManagerImpl;
import com.renvito.design.http.ApiServiceFactory;
import com.garvinex.suite.utils.storage.CacheDirHelper;

import permissions.dispatcher.PermissionRequest;

import java.io.File;

import org.json.JSONObject;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SplashActivity extends AbsBaseActivity implements View.OnClickListener, PrivacyAgreementDialog.AgreementListener {
    @BindView(R.id.stub_web_view)
    ViewStub mViewStub;
    @BindView(R.id.splash_bg_iv)
    ImageView mSplashBgIv;
    @BindView(R.id.ad_splash_sdv)
    SimpleDraweeView mAdSplashSdv;
    @BindView(R.id.splash_ad_past_tv)
    TextView mSplashAdPastTv;
    @BindView(R.id.ad_splash_fl)
    FrameLayout mAdSplashFl;

    /**
     * Created only on the first-launch path, so onConfirm relies on initViews having built it.
     */
    private PrivacyAgreementDialog permissionDialog;
    private String imagePath;
    private Uri adImageUri;
    /**
     * Seconds shown on the skip label; starts at 3 and drops by one on each countdown tick.
     */
    private int remainingSeconds;
    private CountDownTimer countDownTimer;
    /**
     * Delayed navigation posted by decideNextScreen, kept so onDestroy can remove it before it
     * runs.
     */
    private Runnable nextScreenRunnable;

    /**
     * Records the grant before calling decideNextScreen, whose check of the same flag would
     * otherwise stop it on a first run.
     */
    void onPermissionGranted() {
        AppPrefs.INSTANCE.setHasRequestPermission(true);
        decideNextScreen();
    }

    public void onBackClick(View view) {
    }

    /**
     * Ends the whole process, not just this activity.
     */
    void exitApp() {
        System.exit(0);
    }

    void onPermissionPermanentlyDenied() {
        showSettingsPrompt();
    }

    @Override
    protected void initViews() {
        // The agreement dialog shows only while neither flag is set, so once either is stored,
        // later launches go straight to permissions.
        if (AppPrefs.INSTANCE.hasShowAgreement() || AppPrefs.INSTANCE.hasRequestPermission()) {
            // 权限请求处理
            PermissionHelper.requestStartupPermissions(this);
        } else {
            permissionDialog = new PrivacyAgreementDialog(getActivityContext(), R.style.CustomDialogTheme);
            permissionDialog.setListener(this);
            permissionDialog.show();
        }
        ChannelUtils.initUmeng(getActivityContext());
        // Posted rather than called, so the loaders, login refresh and patch setup run on the main
        // thread after initViews returns.
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                initModules();
                fetchStartupConfig();
                //热修复
                PatchManagerImpl.getInstance().init(getActivityContext().getApplicationContext());
            }
        });
        com.xiaomi.mipush.sdk.MiPushClient.subscribe(this, AppContext.getVersionName(), null);

        // The ad image is read from a fixed file in the cache directory, and its file URI is used
        // when the ad is shown.
        imagePath = CacheDirHelper.getCacheDirPath(getActivityContext()) + File.separator + "adImg.jpg";
        adImageUri = Uri.parse("file://" + imagePath);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Removing the pending runnable and cancelling the timer stops either one from starting
        // MainActivity or touching views after destroy.
        if (nextScreenRunnable != null) {
            getMainHandler().removeCallbacks(nextScreenRunnable);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void initListeners() {
        mAdSplashSdv.setOnClickListener(this);
        mSplashAdPastTv.setOnClickListener(this);
    }

    private void decideNextScreen() {
        // Does nothing unless the permission flag is set; onPermissionGranted sets it just before
        // calling.
        if (AppPrefs.INSTANCE.hasRequestPermission()) {
            if (AppPrefs.INSTANCE.hasSeenGuideVideo()) {

                // Runs 1500 ms later on the main handler. An ad app id of -1 goes straight to
                // MainActivity; any other value shows the ad layer and starts the countdown, which
                // then opens MainActivity.
                nextScreenRunnable = new Runnable() {
                    @Override
                    public void run() {
                        int mAdSplashAppId = AppPrefs.INSTANCE.getAdSplashAppId();
                        if (mAdSplashAppId == -1) {

                            startActivity(new Intent(getActivityContext(), MainActivity.class));
                            finish();
                        } else {
                            startAdCountdown();
                            mAdSplashSdv.setImageURI(adImageUri);
                            mSplashBgIv.setVisibility(View.GONE);
                            mAdSplashFl.setVisibility(View.VISIBLE);
                        }
                    }
                };
                getMainHandler().postDelayed(nextScreenRunnable, 1500);
            } else {
                // Set before leaving so the next launch takes the delayed ad path instead of this
                // immediate one.
                AppPrefs.INSTANCE.setHasSeenGuideVideo(true);
                Intent launchIntent = new Intent(getActivityContext(), MainActivity.class);
                startActivity(launchIntent);
                finish();
            }
        }
    }

    private void initModules() {
        DesignerPrefetcher.prefetch();
        DiscoverFeedLoader.loadTrending();
        DiscoverFeedLoader.loadBanners();
        DiscoverTopicLoader.loadTopics();
    }

    /**
     * 更新登录信息
     */
    private void fetchStartupConfig() {
        // Refreshes stored login info only when already logged in. Errors are just printed,
        // leaving the stored info as it was.
        if (!AppPrefs.INSTANCE.isLoggedIn()) {
            return;
        }
        ApiServiceFactory.getDefaultService().getLoginInfo().subscribeOn(Schedulers.io())
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject response) {
                        saveLoginInfo(response);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable t) {
                        t.printStackTrace();
                    }
                });
    }

    /**
     * Stores the whole response as user info but replaces the token only when the response carries
     * a non-empty one, so a missing token keeps the old one.
     */
    private static void saveLoginInfo(JSONObject object) {
        AppPrefs.INSTANCE.setLoginUserInfo(object.toString());
        String token = object.optString("token");
        if (!TextUtils.isEmpty(token)) {

            AppPrefs.INSTANCE.setLoginUserToken(token);
        }
    }


    /**
     * 广告倒计时
     */
    private void startAdCountdown() {
        // A 4000 ms timer with 1000 ms ticks. The label's format string receives remainingSeconds,
        // first 3 and then one less each tick, and onFinish opens MainActivity.
        remainingSeconds = 3;
        countDownTimer = new CountDownTimer(4000, 1000) {

            public void onFinish() {
                startActivity(new Intent(getActivityContext(), MainActivity.class));
                finish();
            }

            public void onTick(long millisUntilFinished) {
                mSplashAdPastTv.setText(String.format(SplashActivity.this.getString(R.string.pass_seconds), remainingSeconds));
                remainingSeconds--;
            }
        };
        countDownTimer.start();

    }

    @Override
    public void onConfirm() {
        // Stored before requesting, so later launches skip the agreement and go straight to
        // permissions.
        AppPrefs.INSTANCE.setHasShowAgreement(true);
        permissionDialog.dismiss();
        PermissionHelper.requestStartupPermissions(this);
    }

    /**
     * The rationale buttons forward to the callback: allow calls proceed and refuse calls cancel.
     */
    private static void onRationaleAccepted(PermissionRequest callback, DialogInterface dialog, int which) {
        callback.proceed();
    }

    private static void onRationaleRefused(PermissionRequest callback, DialogInterface dialog, int which) {
        callback.cancel();
    }

    private static void exitApp(DialogInterface dialog, int which) {
        System.exit(0);
    }

    private void showPermissionRationale(@StringRes int msg, final PermissionRequest callback) {
        // Not cancelable, so the user must pick a button and the flow always continues through the
        // callback.
        new AlertDialog.Builder(this)
                .setPositiveButton(getResources().getString(R.string.permission_allow), (dialog, which) -> onRationaleAccepted(callback, dialog, which))
                .setNegativeButton(getResources().getString(R.string.permission_refuse), (dialog, which) -> onRationaleRefused(callback, dialog, which))
                .setCancelable(false)
                .setMessage(msg)
                .show();
    }

    void requestPermissions(final PermissionRequest callback) {
        showPermissionRationale(R.string.permission_dialog_content, callback);
    }

    /**
     * Opens this app's system details page. Request code 100 is the code onActivityResult checks
     * on return.
     */
    private void openAppSettings(DialogInterface dialog, int which) {
        Context ctx = getActivityContext();
        Intent getAppDetailSettingIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        getAppDetailSettingIntent.setData(Uri.fromParts("package", ctx.getPackageName(), null));
        startActivityForResult(getAppDetailSettingIntent, 100);
    }

    private void showSettingsPrompt() {
        // Shown after a permanent denial: confirm opens settings and cancel ends the process. The
        // dialog cannot be dismissed another way.
        new AlertDialog.Builder(this)
                .setPositiveButton(getString(R.string.permission_dialog_confirm), (dialog, which) -> openAppSettings(dialog, which))
                .setNegativeButton(getString(R.string.permission_dialog_cancel), (dialog, which) -> exitApp(dialog, which))
                .setCancelable(false)
                .setMessage(getString(R.string.permission_dialog_content))
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On return from settings only the phone-state permission is rechecked. If it is still
        // missing the prompt is shown again; otherwise the flow continues as a normal grant.
        if (requestCode == 100) {
            int result = ContextCompat.checkSelfPermission(getActivityContext(), Manifest.permission.READ_PHONE_STATE);
            if (result != PackageManager.PERMISSION_GRANTED) {
                showSettingsPrompt();
            } else {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                onPermissionGranted();


            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both targets cancel the countdown first so its onFinish does not start a second
        // MainActivity, and the ad image also passes the ad link under the URL extra. Other ids
        // leave the intent null and nothing happens.
        Intent mIntent = null;
        switch (v.getId()) {
            case R.id.ad_splash_sdv:
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                mIntent = new Intent();
                mIntent.putExtra("URL", AppPrefs.INSTANCE.getAdSplashLinkUrl());
                mIntent.setClass(this, MainActivity.class);

                break;
            case R.id.splash_ad_past_tv:
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                mIntent = new Intent(getActivityContext(), MainActivity.class);
                break;
        }
        if (mIntent != null) {
            startActivity(mIntent);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // System permission results are routed to PermissionHelper, which ignores any code other
        // than 0.
        PermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On API 28 and above the window goes full screen and its cutout mode is changed. The
        // edited attributes take effect only once they are set back on the window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);

            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = 1;
            window.setAttributes(lp);

        }

    }
}
