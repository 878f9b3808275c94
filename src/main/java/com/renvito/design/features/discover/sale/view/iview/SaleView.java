package com.renvito.design.features.discover.sale.view.iview;

import com.renvito.design.base.mvp.MvpView;

/**
 * Marker view for list screens that show sale products or news; it adds nothing to MvpView.
 */
public interface SaleView extends MvpView {
}
