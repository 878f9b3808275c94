/*
 * Keeps a single presenter for the page and fixes the order of view setup. The presenter comes
 * from createPresenter and goes to the base class as a one-element list. After the view is built,
 * the subclass hooks run in the order initViews, initData, initListeners, and then the fragment
 * tries loadData. loadData runs at most once per view. It needs a content view, a fragment that is
 * not hidden and a true user visible hint. The check runs again whenever the page is shown or made
 * visible.
 */
package com.renvito.design.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.renvito.design.base.mvp.MvpPresenter;

import java.util.Collections;
import java.util.List;

/**
 * 有一个 presenter 的 Fragment. view 创建后依次调用 initViews(view, savedInstanceState) -> initData() ->
 * initListeners(view); 页面第一次可见 (没有被 hide, 在 ViewPager 中是当前页) 时调用一次 loadData().
 *
 * @param <P> presenter 类型
 */
public abstract class AbsMvpFragment<P extends MvpPresenter> extends AbsMvpBaseFragment {

    private P presenter;

    /**
     * 当前的 view 是否已调用过 loadData().
     */
    private boolean dataLoaded;

    @Override
    protected final List<? extends MvpPresenter> newPresenters(Context context) {
        // The field is set before the list is returned, so getPresenter hands out the same
        // instance the base class receives.
        presenter = createPresenter(context);
        return Collections.singletonList(presenter);
    }

    @Override
    protected final void onViewsInit(View view, Bundle savedInstanceState) {
        initViews(view, savedInstanceState);
        initData();
        initListeners(view);
        // This is the last step, so loadData sees views, data and listeners ready. A page that is
        // not yet visible waits for onHiddenChanged or setUserVisibleHint to try again.
        loadDataIfVisible();
    }

    /**
     * @param context Context
     * @return 页面的 presenter
     */
    protected abstract P createPresenter(Context context);

    /**
     * Returns null until newPresenters has run.
     */
    public P getPresenter() {
        return presenter;
    }

    protected void initViews(View view, Bundle savedInstanceState) {
    }

    protected void initData() {
    }

    protected void initListeners(View view) {
    }

    /**
     * 页面第一次可见时加载数据, 每个 view 一次.
     */
    protected void loadData() {
    }

    private void loadDataIfVisible() {
        // Visibility callbacks can arrive while there is no view, and the content-view check keeps
        // loadData from running then. The flag is set before loadData, so a visibility callback
        // raised during loadData does not start a second load.
        if (!dataLoaded && getContentView() != null && !isHidden() && getUserVisibleHint()) {
            dataLoaded = true;
            loadData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadDataIfVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            loadDataIfVisible();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the flag lets the next view created for this fragment load its data again.
        dataLoaded = false;
    }
}
