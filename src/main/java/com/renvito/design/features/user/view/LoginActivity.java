/*
 * Runs the sign-in screen. Tapping the WeChat box sends an OAuth request through the WeChat SDK
 * and shows a loading dialog, and the presenter reports back through onLoginSuccess or
 * onLoginFailure. On success the code records the sign-in, refreshes unread counts, sets a push
 * alias, posts a SignalEvent and returns the user to the caller. It first goes through the
 * bind-mobile screen when the caller asks for that and the user has no phone. onActivityResult
 * passes that screen's result on as this screen's own.
 */
package com.renvito.design.features.user.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.renvito.design.R;
import com.renvito.design.base.activity.AbsMvpActivity;
import com.renvito.design.common.bus.BusHelper;
import com.renvito.design.common.event.SignalEvent;
import com.renvito.design.common.utils.StatisticsUtil;
import com.renvito.design.features.message.service.UnreadCountLoader;
import com.renvito.design.features.user.model.UserModel;
import com.renvito.design.features.user.presenter.ThirdPartyLoginPresenter;
import com.renvito.design.features.user.view.contract.UserRegisterView;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.garvinex.suite.utils.toast.ToastUtils;
import com.renvito.design.features.common.view.WebActivity;

public class LoginActivity extends AbsMvpActivity<ThirdPartyLoginPresenter>
        implements UserRegisterView {

    /**
     * Request code for the bind-mobile screen; it must differ from the other request codes tested
     * in onActivityResult.
     */
    private static final int REQUEST_BIND_MOBILE = 1;

    /**
     * Created once in showLoadingDialog and then reused; back cancels it, but an outside touch
     * does not.
     */
    private ProgressDialog loadingDialog;

    private CountDownTimer countDownTimer;

    private IUiListener loginListener;

    @BindView(R.id.weixin_box)
    View mWeixinBtn;

    @BindView(R.id.copy_right_txt)
    TextView mCopyRightTxt;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.login_activity;
    }

    @NonNull
    @Override
    protected ThirdPartyLoginPresenter createPresenter(Context context) {
        return buildPresenter(context);
    }

    @NonNull
    protected ThirdPartyLoginPresenter buildPresenter(Context context) {
        return new ThirdPartyLoginPresenter(context);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
        mCopyRightTxt.setText(Html.fromHtml(getString(R.string.copyright_adn_policy)));
        mCopyRightTxt.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void initListeners() {
        mWeixinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.onEvent("click_weixin_login");
                loginWithWeChat();
                // The dialog shows after the request is sent. The login callbacks close it, and so
                // does onStop, which runs once another app covers this screen.
                showLoadingDialog();
            }
        });

        mCopyRightTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivityContext(), WebActivity.class);
                intent.putExtra("URL", "https://app.example/user_terms.html");
                startActivity(intent);
            }
        });
    }

    /**
     * 微信授权登录
     */
    public void loginWithWeChat() {
        // The same app id both creates the API and registers it. The scope asks for user info, and
        // the state value comes back with the OAuth response.
        IWXAPI api = WXAPIFactory.createWXAPI(getActivityContext(), "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        // send oauth request
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_auth";
        api.sendReq(req);
    }

    @Override
    public void onLoginSuccess(UserModel user, String source) {
        ToastUtils.show(getActivityContext(), getString(R.string.login_succ));
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        // Appending an empty string passes the uid as text. The same uid forms the push alias as
        // USER:<uid>, e.g. USER:42.
        MobclickAgent.onProfileSignIn(source, user.getUid() + "");
        UnreadCountLoader.fetchUnreadCount();
        // 开启MiPush
        com.xiaomi.mipush.sdk.MiPushClient.setAlias(getActivityContext(), "USER:" + user.getUid(), null);
        // Posting SignalEvent lets subscribers such as EditUserInfoActivity reload the stored
        // login user.
        BusHelper.getBus().post(new SignalEvent());
        // The result reuses the launching intent, so all its extras go back to the caller along
        // with extra_user_model.
        Intent intent = getIntent();
        intent.putExtra("extra_user_model", user);
        setResult(Activity.RESULT_OK, intent);
        // A caller that needs a phone number asks for the bind screen next. Its result carries
        // these extras (extra_action included) and is handed back in onActivityResult.
        if (intent.getBooleanExtra("extra_is_goto_bind_mobile", false) && TextUtils.isEmpty(user.getPhone())) {
            startActivityForResult(new Intent(getActivityContext(), BindMobileDialogActivity.class).putExtras(intent), REQUEST_BIND_MOBILE);
            return;
        }
        finish();
    }

    @Override
    public void onLoginFailure(String msg) {
        setResult(Activity.RESULT_CANCELED);
        ToastUtils.show(getActivityContext(), msg);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(getActivityContext());
            loadingDialog.setMessage(getString(R.string.logining));
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The bind screen's result code and data replace the result set in onLoginSuccess, and the
        // screen closes.
        if (requestCode == REQUEST_BIND_MOBILE) {
            setResult(resultCode, data);
            finish();
        }
        // QQ login / share request codes
        if (requestCode == 11101
                || requestCode == 10102) {
            // Results with these codes go to the Tencent SDK together with loginListener.
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The timer is cancelled only if one exists.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closing the dialog here keeps it from outliving the visible screen; the next tap shows
        // it again.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
