package com.renvito.design.base.mvp;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个界面 (Activity 或 Fragment) 的全部 presenter, 把界面的生命周期依次转发给它们.
 */
public final class PresenterGroup {

    private final List<MvpPresenter> presenters;

    public PresenterGroup(List<? extends MvpPresenter> presenters) {
        this.presenters = new ArrayList<>(presenters);
    }

    /**
     * 先把 view 绑定到每个 presenter, 再调用每个 presenter 的 onCreate.
     * @param view 界面
     * @param extras Activity 的 intent extras 或 Fragment 的 arguments
     * @param savedState 保存的状态
     */
    @SuppressWarnings("unchecked")
    public void attach(MvpView view, Bundle extras, Bundle savedState) {
        for (MvpPresenter presenter : presenters) {
            presenter.attachView(view);
        }
        for (MvpPresenter presenter : presenters) {
            presenter.onCreate(extras, savedState);
        }
    }

    public void onStart() {
        for (MvpPresenter presenter : presenters) {
            presenter.onStart();
        }
    }

    public void onResume() {
        for (MvpPresenter presenter : presenters) {
            presenter.onResume();
        }
    }

    public void saveState(Bundle outState) {
        for (MvpPresenter presenter : presenters) {
            presenter.saveState(outState);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (MvpPresenter presenter : presenters) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 解除 view 绑定, 之后 presenter 不再回调界面.
     */
    public void detach() {
        for (MvpPresenter presenter : presenters) {
            presenter.setRetainView(false);
        }
    }

    /**
     * 解除 view 绑定, 取消全部订阅, 再调用 onDestroy.
     */
    public void destroy() {
        detach();
        for (MvpPresenter presenter : presenters) {
            presenter.clearSubscriptions();
            presenter.onDestroy();
        }
    }
}
