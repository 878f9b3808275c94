/*
 * Calls a presenter makes on an account screen: general and send-code errors, bind state,
 * verify-code error flag, loading state, and re-login or bind success.
 */
package com.renvito.design.features.user.view.contract;

import com.renvito.design.base.mvp.MvpView;

public interface UserAccountView extends MvpView {
    void showError(String error);

    void updateBindState(boolean isBindOtherUser, boolean reConstructView);

    void showSendCodeError(String errorHint);

    void showVerifyCodeError(boolean isError);

    void showLoading(boolean isLoading);

    void onReLoginSuccess();

    void onBindSuccess();
}
