package com.renvito.design.base.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvito.design.base.mvp.MvpPresenter;

/**
 * 带标题栏的 {@link AbsMvpActivity}. 标题在 onCreate 之后取 getTitleText() 设置, 此时 presenter.onCreate
 * 和各 init 方法都已执行. 点标题栏返回: isBackDisabled() 为 false 时调用 goBack(); 点右侧文字调用
 * onTitleRightClick().
 *
 * @param <P> presenter 类型
 */
public abstract class AbsMvpTitleBarActivity<P extends MvpPresenter> extends AbsMvpActivity<P> {

    protected ImageView backImage;

    protected TextView titleRightText;

    private TitleBar titleBar;

    @Override
    public void setContentView(int layoutResID) {
        titleBar = new TitleBar(this, layoutResID, v -> {
            if (!isBackDisabled()) {
                goBack();
            }
        }, v -> onTitleRightClick());
        backImage = titleBar.backImage;
        titleRightText = titleBar.titleRightText;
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

    /**
     * 点标题栏返回时询问; 返回 true 则不关闭页面.
     * @return 默认 false
     */
    protected boolean isBackDisabled() {
        return false;
    }

    /**
     * 点了标题栏右侧文字.
     */
    protected void onTitleRightClick() {
    }

    protected void setTitleRightText(String text) {
        titleRightText.setText(text);
    }

    protected void setTitleRightTextColor(int color) {
        titleRightText.setTextColor(color);
    }

    protected void setTitleRightVisibility(int visibility) {
        titleRightText.setVisibility(visibility);
    }
}
