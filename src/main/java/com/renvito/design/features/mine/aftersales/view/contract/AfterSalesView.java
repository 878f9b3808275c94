/*
 * Empty view contract for the after-sales screen, adding nothing to MvpView.
 */
package com.renvito.design.features.mine.aftersales.view.contract;

import com.renvito.design.base.mvp.MvpView;

public interface AfterSalesView extends MvpView {
}
