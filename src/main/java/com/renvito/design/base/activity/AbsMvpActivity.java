/*
 * Wraps the single presenter in a PresenterGroup, so the same group code that serves
 * multi-presenter screens handles attach, lifecycle forwarding and teardown. The presenter is
 * created in AbsBaseActivity's onViewsBound hook, after views are bound and before initViews, so
 * initViews can already use getPresenter.
 */
package com.renvito.design.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.renvito.design.base.mvp.MvpPresenter;
import com.renvito.design.base.mvp.MvpView;
import com.renvito.design.base.mvp.PresenterGroup;

import java.util.Collections;

/**
 * 有一个 presenter 的 Activity. 初始化顺序: setContentView -> ButterKnife.bind -> createPresenter ->
 * attachView -> presenter.onCreate(intent extras, savedInstanceState) -> initViews -> initData ->
 * initListeners. 生命周期转发给 presenter.
 *
 * @param <P> presenter 类型
 */
public abstract class AbsMvpActivity<P extends MvpPresenter> extends AbsBaseActivity implements MvpView {

    private P presenter;

    private PresenterGroup presenters;

    /**
     * This package-private method can be overridden because the class shares a package with
     * AbsBaseActivity.
     */
    @Override
    void onViewsBound(Bundle savedInstanceState) {
        presenter = createPresenter(this);
        presenters = new PresenterGroup(Collections.singletonList(presenter));
        presenters.attach(this, getIntent().getExtras(), savedInstanceState);
    }

    /**
     * @param context 页面
     * @return 页面的 presenter
     */
    protected abstract P createPresenter(Context context);

    public P getPresenter() {
        return presenter;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // presenters stays null when isSkipInit returned true, because onViewsBound is then never
        // called; each lifecycle forward checks for that.
        if (presenters != null) {
            presenters.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenters != null) {
            presenters.onResume();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenters != null) {
            presenters.saveState(outState);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (presenters != null) {
            presenters.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Presenters are destroyed before super.onDestroy, which unbinds the ButterKnife views in
        // AbsBaseActivity, so presenter teardown still sees bound views.
        if (presenters != null) {
            presenters.destroy();
        }
        super.onDestroy();
    }
}
