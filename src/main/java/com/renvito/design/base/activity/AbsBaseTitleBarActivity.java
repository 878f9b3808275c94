package com.renvito.design.base.activity;

import android.os.Bundle;

/**
 * 带标题栏的 {@link AbsBaseActivity}. 标题在 onCreate 之后取 getTitleText() 设置, 此时各 init 方法都已执行.
 * 点标题栏返回调用 goBack().
 */
public abstract class AbsBaseTitleBarActivity extends AbsBaseActivity {

    private TitleBar titleBar;

    @Override
    public void setContentView(int layoutResID) {
        titleBar = new TitleBar(this, layoutResID, v -> goBack(), null);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        titleBar.titleText.setText(getTitleText());
    }

    /**
     * @return 标题
     */
    protected abstract String getTitleText();
}
