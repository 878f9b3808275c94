package com.renvito.design.base.activity;

import com.renvito.design.base.mvp.MvpPresenter;
import com.renvito.design.base.mvp.MvpView;

/**
 * 可以侧滑返回的 {@link AbsMvpActivity}.
 *
 * @param <V> 页面实现的 view 接口
 * @param <P> presenter 类型
 */
public abstract class AbsMvpSwipeBackActivity<V extends MvpView, P extends MvpPresenter<V>> extends AbsMvpActivity<P> {

    @Override
    public boolean isSwipeBackEnabled() {
        return true;
    }
}
