/*
 * Holds the user that a profile screen shows: the one passed under the extra_model key in the
 * extras, or the logged-in user from AppPrefs when the extras hold none. getUser returns null when
 * neither source yields a user.
 */
package com.renvito.design.features.mine.presenter;

import android.content.Context;
import android.os.Bundle;

import com.renvito.design.base.mvp.BasePresenter;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.features.mine.view.contract.MineView;
import com.renvito.design.features.user.model.UserModel;

public class MineUserPresenter extends BasePresenter<MineView> {


    private UserModel user;


    public MineUserPresenter(Context context) {
        super(context);
    }


    public UserModel getUser() {
        return user;
    }

    @Override
    public void onCreate(Bundle intent, Bundle savedInstanceState) {
        if (intent != null) {
            user = intent.getParcelable("extra_model");
        }

        if (user == null) {
            user = AppPrefs.INSTANCE.getLoginUser();
        }
    }

}
