/*
 * Lets a page declare several presenters through createPresenters, whose list goes straight to the
 * base class. View setup runs initRecyclerView, initViews and initListeners in that order. Unlike
 * the single-presenter fragment, it has no loadData step and no getter for any one presenter. Each
 * hook does nothing by default, so subclasses override only what they need.
 */
package com.renvito.design.base.fragment.multipresenter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.renvito.design.base.fragment.AbsMvpBaseFragment;
import com.renvito.design.base.mvp.MvpPresenter;

import java.util.List;

/**
 * 有多个 presenter 的 Fragment. view 创建后依次调用 initRecyclerView(view, savedInstanceState) -> initViews() ->
 * initListeners(view).
 */
public abstract class AbsMultiMvpFragment extends AbsMvpBaseFragment {

    @Override
    protected final List<? extends MvpPresenter> newPresenters(Context context) {
        return createPresenters(context);
    }

    @Override
    protected final void onViewsInit(View view, Bundle savedInstanceState) {
        initRecyclerView(view, savedInstanceState);
        initViews();
        initListeners(view);
    }

    /**
     * @param context Context
     * @return 页面的全部 presenter
     */
    protected abstract List<MvpPresenter> createPresenters(Context context);

    protected void initRecyclerView(View view, Bundle savedInstanceState) {
    }

    protected void initViews() {
    }

    protected void initListeners(View view) {
    }
}
