/*
 * Ties the shared save flow of UserSavePresenter to this screen's UserInfoView by forwarding the
 * two result hooks.
 */
package com.renvito.design.features.user.presenter;

import android.content.Context;

import com.renvito.design.features.user.model.UserModel;
import com.renvito.design.features.user.view.contract.UserInfoView;

/**
 * 完善资料页：头像、昵称、性别、年龄和星座一起保存.
 */
public class AvatarPresenter extends UserSavePresenter<UserInfoView> {

    public AvatarPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onSaveSuccess(UserModel user) {
        // There is no attach check here because the base class calls these hooks only while a view
        // is attached.
        getView().onSaveSuccess(user);
    }

    @Override
    protected void onSaveFailure(String msg) {
        getView().onSaveFailed(msg);
    }
}
