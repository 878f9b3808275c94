package com.renvito.design.base.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.renvito.design.base.mvp.MvpPresenter;
import com.renvito.design.base.mvp.MvpView;
import com.renvito.design.base.mvp.PresenterGroup;

import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 有 presenter 的 Fragment 的公共部分. onCreate 创建 presenter; onCreateView inflate getLayoutId() 并绑定
 * ButterKnife; onViewCreated 把 view 绑定到 presenter, 调用 presenter.onCreate(getArguments(), savedInstanceState),
 * 再初始化界面. 生命周期转发给 presenter; onDestroyView 解除 view 绑定, onDestroy 取消订阅.
 */
public abstract class AbsMvpBaseFragment extends BaseFragment implements MvpView {

    private PresenterGroup presenters;

    private Unbinder unbinder;

    private View contentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenters = new PresenterGroup(newPresenters(getContext()));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenters.attach(this, getArguments(), savedInstanceState);
        onViewsInit(view, savedInstanceState);
    }

    /**
     * @return 页面布局
     */
    protected abstract int getLayoutId();

    /**
     * @param context Context
     * @return 页面的全部 presenter
     */
    protected abstract List<? extends MvpPresenter> newPresenters(Context context);

    /**
     * presenter.onCreate 之后调用, 按子类约定的顺序调用各 init 方法.
     * @param view 页面的根 view
     * @param savedInstanceState 保存的状态
     */
    protected abstract void onViewsInit(View view, Bundle savedInstanceState);

    /**
     * @return 页面的根 view, onCreateView 之前和 onDestroyView 之后为 null
     */
    public View getContentView() {
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        presenters.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenters.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        presenters.saveState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenters.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenters.detach();
        unbinder.unbind();
        contentView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenters.destroy();
    }
}
