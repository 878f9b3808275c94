package com.renvito.design.base.activity;

import com.renvito.design.base.mvp.MvpPresenter;

/**
 * 可以侧滑返回的 {@link AbsMvpTitleBarActivity}.
 *
 * @param <P> presenter 类型
 */
public abstract class AbsMvpSwipeBackTitleBarActivity<P extends MvpPresenter> extends AbsMvpTitleBarActivity<P> {

    @Override
    public boolean isSwipeBackEnabled() {
        return true;
    }
}
