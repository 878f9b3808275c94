package com.renvito.design.features.user.view.contract;

import com.renvito.design.base.mvp.MvpView;
import com.renvito.design.features.user.model.UserModel;

public interface UserInfoView extends MvpView {
    void showUserInfo(UserModel model);

    void showError(String error);

    void onSaveSuccess();
}
