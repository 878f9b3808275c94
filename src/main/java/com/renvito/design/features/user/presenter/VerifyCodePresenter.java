/*
 * Sends two independent requests, one that sends a code and one that checks it, and each reports
 * only while a view is attached. Failures from the two go to different view methods, so the view
 * can tell a failed send from a failed check, and a successful send reports nothing.
 */
package com.renvito.design.features.user.presenter;

import android.content.Context;

import com.renvito.design.base.mvp.BasePresenter;
import com.renvito.design.features.user.view.contract.VerifyMobileView;
import com.renvito.design.http.ApiServiceFactory;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 验证手机号：发送验证码，再核对号码和验证码.
 */
public class VerifyCodePresenter extends BasePresenter<VerifyMobileView> {

    public VerifyCodePresenter(Context context) {
        super(context);
    }

    public void sendCode(String mobile) {
        addSubscription(ApiServiceFactory.getDefaultService().sendVerifyCode(mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> {
                }, error -> {
                    if (isViewAttached()) {
                        // Uses the same error text rules as the other account presenters.
                        getView().showSendCodeError(ErrorMessages.of(getContext(), error));
                    }
                }));
    }

    public void verifyCode(String mobile, String code) {
        addSubscription(ApiServiceFactory.getDefaultService().checkVerifyCode(mobile, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> {
                    if (isViewAttached()) {
                        // The reply body is not read; any successful response counts as verified.
                        getView().onVerifySuccess();
                    }
                }, error -> {
                    if (isViewAttached()) {
                        getView().showError(ErrorMessages.of(getContext(), error));
                    }
                }));
    }
}
