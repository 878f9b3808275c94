/*
 * Contract through which a presenter drives a product detail screen: load-state switches plus
 * methods pushing the product, its designer and related values into the view.
 */
package com.renvito.design.features.product.view.productview;

import android.os.Bundle;

import com.renvito.design.base.mvp.MvpView;
import com.renvito.design.features.designer.model.DesignerModel;
import com.renvito.design.features.product.model.ProductModel;

public interface ProductDetailView extends MvpView {
    void showLoading();

    void showEmpty();

    void showError();

    void hideProgress();

    void showLikeCount(int count);

    void showDesigner(DesignerModel designer);

    void showExtras(Bundle bundle);

    void showProduct(ProductModel product);

    void setFavorite(boolean favorite);
}
