/*
 * loadBindStatus asks whether the number already has an account and stores the answer in
 * otherUserBound; the view can also set it directly. bindMobile then either binds the number to
 * the current user or logs in with it, depending on that flag. A successful result is stored
 * through LoginStore before the view hears of it, and failures become text through ErrorMessages.
 */
package com.renvito.design.features.user.presenter;

import android.content.Context;
import android.os.Bundle;

import com.renvito.design.base.mvp.BasePresenter;
import com.renvito.design.features.user.view.contract.UserAccountView;
import com.renvito.design.http.ApiServiceFactory;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 绑定手机号. 号码已属于其他账号时，确认改为用该号码和验证码登录那个账号.
 */
public class BindMobilePresenter extends BasePresenter<UserAccountView> {

    private String tips;
    /**
     * Stays false until a status reply or setOtherUserBound changes it, so a bindMobile call made
     * first takes the bind path.
     */
    private boolean otherUserBound;

    public BindMobilePresenter(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle extras, Bundle savedState) {
        if (extras != null) {
            tips = extras.getString("extra_bind_mobile_tips");
        }
    }

    public String getTips() {
        return tips;
    }

    public void setOtherUserBound(boolean otherUserBound) {
        this.otherUserBound = otherUserBound;
    }

    public void loadBindStatus(String mobile) {
        addSubscription(ApiServiceFactory.getDefaultService().getMobileBindStatus(mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onBindStatus, this::onError));
    }

    private void onBindStatus(JSONObject json) {
        // Only is_bound equal to 1 counts as taken; a missing key reads as 0, and 0 or any other
        // value gives false.
        otherUserBound = json.optInt("is_bound") == 1;
        if (isViewAttached()) {
            getView().updateBindState(otherUserBound, false);
        }
    }

    public void sendVerifyCode(String mobile) {
        // A successful send is ignored; only a failure reaches the view, through showSendCodeError
        // rather than onError.
        addSubscription(ApiServiceFactory.getDefaultService().sendVerifyCode(mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> {
                }, this::onSendCodeError));
    }

    private void onSendCodeError(Throwable error) {
        if (isViewAttached()) {
            getView().showSendCodeError(ErrorMessages.of(getContext(), error));
        }
    }

    /**
     * 号码未被占用时绑定到当前账号；已被占用时登录那个账号.
     */
    public void bindMobile(String mobile, String code) {
        // Copied once so the same value picks both the request and the success branch, even if the
        // flag changes before the reply arrives.
        final boolean reLogin = otherUserBound;
        Observable<JSONObject> request = reLogin
                ? ApiServiceFactory.getDefaultService().loginWithMobile(mobile, code)
                : ApiServiceFactory.getDefaultService().bindMobile(mobile, code);
        addSubscription(request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> onBound(json, reLogin), this::onError));
    }

    private void onBound(JSONObject json, boolean reLogin) {
        // Saved before the attach check, so the returned user is kept even when the screen is
        // already gone.
        LoginStore.save(json);
        if (!isViewAttached()) {
            return;
        }
        getView().showVerifyCodeError(false);
        if (reLogin) {
            getView().onReLoginSuccess();
        } else {
            getView().onBindSuccess();
        }
    }

    private void onError(Throwable error) {
        if (isViewAttached()) {
            // Clears the loading state before showing the message; this path handles both status
            // and bind failures.
            getView().showLoading(false);
            getView().showError(ErrorMessages.of(getContext(), error));
        }
    }
}
