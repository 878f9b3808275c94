package com.renvito.design.base.mvp;

import android.os.Bundle;

/**
 * 需要登录才能继续的 View.
 */
public interface MvpLoginView extends MvpView {

    /**
     * 打开登录页.
     * @param extras 登录后要带回的参数, 可为 null
     */
    void startLogin(Bundle extras);
}
