package com.renvito.design.base.activity.multipresenter;

import android.os.Bundle;
import android.view.ViewStub;
import android.widget.TextView;

import com.renvito.design.base.activity.TitleBar;

/**
 * 带标题栏的 {@link AbsMultiMvpSwipBackActivity}. 标题在 onCreate 之后取 getTitleText() 设置. 点标题栏返回:
 * shouldInterceptBack() 为 false 时调用 goBack(); 点右侧文字调用 onTitleRightClick().
 */
public abstract class AbsMultiMvpSwipBackTitleBarActivity extends AbsMultiMvpSwipBackActivity {

    protected TextView titleRightView;

    /**
     * 网络错误 view 的 stub, 盖在页面上; inflate 出的 view 默认隐藏.
     */
    protected ViewStub emptyNetworkErrorStub;

    private TitleBar titleBar;

    @Override
    public void setContentView(int layoutResID) {
        titleBar = new TitleBar(this, layoutResID, v -> {
            if (!shouldInterceptBack()) {
                goBack();
            }
        }, v -> onTitleRightClick());
        titleRightView = titleBar.titleRightText;
        emptyNetworkErrorStub = titleBar.emptyNetworkErrorStub;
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
     * 点标题栏返回时询问; 返回 true 表示页面自己处理了, 不再关闭页面.
     * @return 默认 false
     */
    protected boolean shouldInterceptBack() {
        return false;
    }

    /**
     * 点了标题栏右侧文字.
     */
    protected void onTitleRightClick() {
    }

    /**
     * 显示或隐藏盖在页面上的加载中.
     * @param visible 是否显示
     */
    protected void setLoadingVisible(boolean visible) {
        titleBar.setLoadingVisible(visible);
    }
}
