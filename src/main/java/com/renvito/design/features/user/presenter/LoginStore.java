/*
 * Persists a login-style user response and returns it parsed, so callers get the same user that
 * was just written to AppPrefs.
 */
package com.renvito.design.features.user.presenter;

import android.text.TextUtils;

import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.features.user.model.UserModel;

import org.json.JSONObject;

/**
 * 保存登录接口返回的用户：整个对象存为 login_user_info，非空的 token 存为 login_user_token.
 */
final class LoginStore {

    private LoginStore() {
    }

    static UserModel save(JSONObject json) {
        AppPrefs.INSTANCE.setLoginUserInfo(json.toString());
        String token = json.optString("token");
        // A reply without a token leaves the previously stored token as it was.
        if (!TextUtils.isEmpty(token)) {
            AppPrefs.INSTANCE.setLoginUserToken(token);
        }
        return UserModel.parse(json);
    }
}
