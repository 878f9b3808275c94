package com.renvito.design.base.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvito.design.R;

/**
 * 标题栏 (返回, 标题, 右侧文字), 页面布局放在标题栏下面; 页面上还可盖一层加载中和一个网络错误 stub.
 */
public final class TitleBar {

    public final ImageView backImage;

    public final TextView titleText;

    public final TextView titleRightText;

    /**
     * 网络错误 view 的 stub, 页面自己 inflate; inflate 出的 view 默认隐藏.
     */
    public final ViewStub emptyNetworkErrorStub;

    private final View loadingView;

    /**
     * 把标题栏和页面布局一起设为 activity 的内容.
     * @param activity 页面
     * @param layoutResID 页面布局
     * @param onBackClick 点返回
     * @param onRightClick 点右侧文字
     */
    public TitleBar(Activity activity, int layoutResID, View.OnClickListener onBackClick,
                    View.OnClickListener onRightClick) {
        View root = activity.getLayoutInflater().inflate(R.layout.base_title_bar_activity, null);
        ViewGroup container = root.findViewById(R.id.base_content_container);
        // 页面布局在最下层, 网络错误和加载中盖在它上面
        container.addView(activity.getLayoutInflater().inflate(layoutResID, container, false), 0);
        activity.setContentView(root);
        backImage = root.findViewById(R.id.base_title_back_img);
        titleText = root.findViewById(R.id.base_title_txt);
        titleRightText = root.findViewById(R.id.base_title_right_txt);
        emptyNetworkErrorStub = root.findViewById(R.id.base_network_error_stub);
        loadingView = root.findViewById(R.id.base_loading_view);
        backImage.setOnClickListener(onBackClick);
        titleRightText.setOnClickListener(onRightClick);
    }

    /**
     * 显示或隐藏盖在页面上的加载中.
     * @param visible 是否显示
     */
    public void setLoadingVisible(boolean visible) {
        loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
