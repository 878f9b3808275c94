/*
 * Keeps a text snapshot of the editable fields each time setUser runs, and isModified compares the
 * current user against it. The base class calls setUser both on create and after a successful
 * save, so the snapshot resets to the saved values.
 */
package com.renvito.design.features.user.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import com.renvito.design.features.user.model.UserModel;
import com.renvito.design.features.user.view.contract.UserLoginView;

/**
 * 编辑资料页：记下进入时的资料，离开时只有改过才保存.
 */
public class ProfilePresenter extends UserSavePresenter<UserLoginView> {

    private String savedFields;

    public ProfilePresenter(Context context) {
        super(context);
    }

    @Override
    public void setUser(UserModel user) {
        super.setUser(user);
        savedFields = fieldsOf(user);
    }

    public boolean isModified() {
        return !fieldsOf(getUser()).equals(savedFields);
    }

    public boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Joins the five fields with a newline after each, treating null and empty alike. For example,
     * username Ann with the rest null gives Ann followed by five newlines. The avatar is not
     * included, so a new avatar alone does not count as a change.
     */
    private static String fieldsOf(UserModel user) {
        StringBuilder fields = new StringBuilder();
        for (String field : new String[]{user.getUsername(), user.getGender(), user.getEmail(),
                user.getSimple_age(), user.getConstellation()}) {
            fields.append(TextUtils.isEmpty(field) ? "" : field).append('\n');
        }
        return fields.toString();
    }

    @Override
    protected void onSaveSuccess(UserModel user) {
        getView().onSaveSuccess(user);
    }

    @Override
    protected void onSaveFailure(String msg) {
        getView().onSaveFailure(msg);
    }
}
