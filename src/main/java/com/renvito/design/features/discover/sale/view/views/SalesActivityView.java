package com.renvito.design.features.discover.sale.view.views;

import com.renvito.design.base.mvp.MvpView;

/**
 * 打折限购活动接口
 */
public interface SalesActivityView extends MvpView {
}
