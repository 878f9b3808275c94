/*
 * Contract for a view that receives a product, its favorite state, extras and a related product
 * from its presenter.
 */
package com.renvito.design.features.product.view.productview;

import android.os.Bundle;

import com.renvito.design.base.mvp.MvpView;
import com.renvito.design.features.product.model.ProductModel;

public interface ProductInfoView extends MvpView {
    void showProduct(ProductModel product);

    void showExtras(Bundle extras);

    void setFavorite(boolean favorite);

    void showRelated(ProductModel productModel);
}
