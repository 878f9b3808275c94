/*
 * View contract for registration: login success with the UserModel and a source string, a failure
 * message, or showing a loading dialog.
 */
package com.renvito.design.features.user.view.contract;

import com.renvito.design.base.mvp.MvpView;
import com.renvito.design.features.user.model.UserModel;

public interface UserRegisterView extends MvpView {
    void onLoginSuccess(UserModel user, String source);

    void onLoginFailure(String msg);

    void showLoadingDialog();
}
