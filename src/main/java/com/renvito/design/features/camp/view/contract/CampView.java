/*
 * Callbacks a camp presenter uses to push bag details, loading state, payment outcome and network
 * errors.
 */
package com.renvito.design.features.camp.view.contract;

import com.renvito.design.base.mvp.MvpView;

public interface CampView extends MvpView {

    void showMessage(String msg);

    void showDetail(boolean f);

    void showLoading(boolean isLoading);

    void onPaySuccess();

    void onPayFail();

    void onNetError();
}
