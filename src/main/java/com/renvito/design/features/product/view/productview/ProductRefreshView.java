/*
 * MvpView contract whose only addition is a retry prompt a presenter can show.
 */
package com.renvito.design.features.product.view.productview;

import com.renvito.design.base.mvp.MvpView;

public interface ProductRefreshView extends MvpView {

    void showRetry();
}
