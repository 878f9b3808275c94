/*
 * Callbacks VerifyMobileActivity implements for its presenter: general error, send-code error, and
 * successful verification.
 */
package com.renvito.design.features.user.view.contract;

import com.renvito.design.base.mvp.MvpView;

public interface VerifyMobileView extends MvpView {

    void showError(String error);

    void showSendCodeError(String error);

    void onVerifySuccess();
}
