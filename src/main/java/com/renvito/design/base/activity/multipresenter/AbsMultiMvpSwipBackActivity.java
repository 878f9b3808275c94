/*
 * Drives every presenter returned by createPresenters through one PresenterGroup. Creation and
 * attachment happen in onCreate, between view binding and the init hooks, and each later lifecycle
 * callback goes to the group. Swipe back is always enabled here.
 */
package com.renvito.design.base.activity.multipresenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.renvito.design.base.activity.BaseActivity;
import com.renvito.design.base.mvp.MvpPresenter;
import com.renvito.design.base.mvp.MvpView;
import com.renvito.design.base.mvp.PresenterGroup;

import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 有多个 presenter, 可以侧滑返回的 Activity. 初始化顺序: setContentView(getLayoutId()) -> ButterKnife.bind ->
 * createPresenters -> 每个 presenter attachView, 再各自 onCreate(intent extras, savedInstanceState) ->
 * initView -> initData -> initListener. 生命周期转发给全部 presenter.
 */
public abstract class AbsMultiMvpSwipBackActivity extends BaseActivity implements MvpView {

    private Unbinder unbinder;

    private PresenterGroup presenters;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        // createPresenters runs after ButterKnife.bind, so bound fields are already set when
        // presenters are created.
        presenters = new PresenterGroup(createPresenters(this));
        presenters.attach(this, getIntent().getExtras(), savedInstanceState);
        initView();
        initData();
        initListener();
    }

    /**
     * @return 页面布局
     */
    protected abstract int getLayoutId();

    /**
     * @param context 页面
     * @return 页面的全部 presenter
     */
    protected abstract List<MvpPresenter> createPresenters(Context context);

    protected void initView() {
    }

    protected void initData() {
    }

    protected void initListener() {
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // presenters is always assigned in onCreate, which the platform calls before onStart, so
        // these forwards carry no null check.
        presenters.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenters.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        presenters.saveState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenters.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Presenters are destroyed first, super.onDestroy runs next and the ButterKnife bindings
        // are released last, so presenter teardown still sees bound views.
        presenters.destroy();
        super.onDestroy();
        unbinder.unbind();
    }
}
