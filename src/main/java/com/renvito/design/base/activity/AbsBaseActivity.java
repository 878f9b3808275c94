package com.renvito.design.base.activity;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 有固定初始化顺序的 Activity: setContentView(getContentViewLayoutId()) -> ButterKnife.bind ->
 * initViews() -> initData() -> initListeners().
 */
public abstract class AbsBaseActivity extends BaseActivity {

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isSkipInit()) {
            return;
        }
        setContentView(getContentViewLayoutId());
        unbinder = ButterKnife.bind(this);
        onViewsBound(savedInstanceState);
        initViews();
        initData();
        initListeners();
    }

    /**
     * 绑定 view 之后, initViews 之前调用; presenter 在这里创建.
     * @param savedInstanceState 保存的状态
     */
    void onViewsBound(Bundle savedInstanceState) {
    }

    /**
     * 返回 true 时跳过整个初始化 (不设置布局, 不调用各 init 方法), 例如页面要立即转到别的页面.
     * @return 默认 false
     */
    protected boolean isSkipInit() {
        return false;
    }

    /**
     * @return 页面布局
     */
    protected abstract int getContentViewLayoutId();

    protected void initViews() {
    }

    protected void initData() {
    }

    protected void initListeners() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
