/*
 * View contract through which a presenter reports a user-info save: success with the saved
 * UserModel, a failure message, or a retry.
 */
package com.renvito.design.features.user.view.contract;

import com.renvito.design.base.mvp.MvpView;
import com.renvito.design.features.user.model.UserModel;

public interface UserInfoView extends MvpView {
    void onSaveSuccess(UserModel user);

    void onSaveFailed(String msg);

    void onRetry();
}
