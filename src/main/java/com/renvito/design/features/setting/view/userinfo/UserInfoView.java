/*
 * One-way contract: the presenter pushes a UserModel to the view, which draws it and returns
 * nothing.
 */
package com.renvito.design.features.setting.view.userinfo;

import com.renvito.design.base.mvp.MvpView;
import com.renvito.design.features.user.model.UserModel;

/**
 * 设置页顶部的用户信息：登录或编辑资料返回后刷新头像.
 */
public interface UserInfoView extends MvpView {
    void showUserInfo(UserModel userModel);
}
