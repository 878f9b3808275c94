/*
 * MvpView contract letting a presenter pass extras in a Bundle and request a retry prompt.
 */
package com.renvito.design.features.product.view.productview;

import android.os.Bundle;

import com.renvito.design.base.mvp.MvpView;

public interface ProductRelatedView extends MvpView {

    void showExtras(Bundle extras);

    void showRetry();
}
