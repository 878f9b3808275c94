/*
 * View contract for login: save success with a UserModel, a failure message, a request to close
 * the screen, or to retry loading the user.
 */
package com.renvito.design.features.user.view.contract;

import com.renvito.design.base.mvp.MvpView;
import com.renvito.design.features.user.model.UserModel;

public interface UserLoginView extends MvpView {
    void onSaveSuccess(UserModel user);

    void onSaveFailure(String msg);

    void closeActivity();

    void retryLoadUser();
}
