package com.renvito.design.features.product.view.productview;

import android.os.Bundle;

import com.renvito.design.base.mvp.MvpView;

/**
 * Contract of the SKU picker: open login with the given extras, and retry buying or adding to
 * the cart after login or binding a mobile number.
 */
public interface SpecificationView extends MvpView {

    void showExtras(Bundle extras);

    void showRetry();

    void showRetryAddToCart();
}
