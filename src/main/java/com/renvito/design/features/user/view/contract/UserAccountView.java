package com.renvito.design.features.user.view.contract;

import com.renvito.design.base.mvp.MvpView;

public interface UserAccountView extends MvpView {
    void showError(String error);

    void setAccountState(boolean success, boolean needLogout);

    void showMessage(String message);

    void setVisible(boolean show);

    void setLoading(boolean loading);

    void onLogout();

    void onSuccess();
}
