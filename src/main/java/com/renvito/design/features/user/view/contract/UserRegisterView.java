package com.renvito.design.features.user.view.contract;

import com.renvito.design.base.mvp.MvpView;
import com.renvito.design.features.user.model.UserModel;

public interface UserRegisterView extends MvpView {
    void onRegisterSuccess(UserModel user, String mobile);

    void showError(String error);

    void dismissProgress();
}
