/*
 * Passes the Context to BasePresenter and, though typed to SaleView, adds no requests, state or
 * callbacks of its own.
 */
package com.renvito.design.features.news.presenter;

import android.content.Context;

import com.renvito.design.base.mvp.BasePresenter;
import com.renvito.design.features.discover.sale.view.iview.SaleView;

/**
 * 资讯页的 Presenter. 资讯列表还没有数据来源，NewsFragment 只显示占位行，这里没有要加载的内容.
 */
public class NewsPresenter extends BasePresenter<SaleView> {

    public NewsPresenter(Context context) {
        super(context);
    }
}
