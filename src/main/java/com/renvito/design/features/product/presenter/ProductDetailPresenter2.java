/*
 * Presenter for a product detail view that shows a product, its related items and a favourite
 * toggle, and keeps a restorable Bundle of the product and its list position. onCreate reads the
 * product, a from-designer flag and the position from the arguments and, with a view attached,
 * shows them. addFavorite and removeFavorite set the mark before calling the mark or unmark
 * service, and a failure reverts the flag. Each sync rebuilds savedState, which getSavedState
 * hands out.
 */
package com.renvito.design.features.product.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.renvito.design.base.mvp.BasePresenter;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.features.product.model.ProductModel;
import com.renvito.design.features.product.view.productview.ProductInfoView;
import com.renvito.design.http.ApiServiceFactory;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProductDetailPresenter2 extends BasePresenter<ProductInfoView> {

  private ProductModel product;
  private boolean fromDesigner = false;
  /**
   * Rebuilt by saveState on every sync; null until the first favourite change.
   */
  private Bundle savedState;
  private int position;

  public ProductDetailPresenter2(Context context) {
    super(context);
  }

  /**
   * Reverts the early clear from removeFavorite, then syncs the held product and the view.
   */
  private void onUnmarkFailed(ProductModel model, Throwable throwable) {
    model.setMarked(true);
    syncProduct(model);
  }

  /**
   * Nothing to do on success: the flag was already set before the request.
   */
  private static void onUnmarkSuccess(JSONObject object) {
  }

  private void syncProduct(ProductModel model) {
    // Copies the mark onto the held product, which may be a different instance from the argument,
    // then refreshes related items and the saved Bundle; nothing happens if onCreate found no
    // product.
    if (product != null) {
      product.setMarked(model.isMarked());
      if (isViewAttached()) {
        getView().showRelated(product);
      }
      saveState();
    }
  }

  private void onMarkFailed(ProductModel model, Throwable throwable) {
    model.setMarked(false);
    syncProduct(model);
  }

  private static void onMarkSuccess(JSONObject object) {
  }

  /**
   * Uses the same keys onCreate reads, so the Bundle can serve as arguments again.
   */
  private void saveState() {
    savedState = new Bundle();
    savedState.putParcelable("extra_model", product);
    savedState.putInt("extra_position", position);
  }

  @Override
  public void onCreate(Bundle arguments, Bundle savedInstanceState) {
    // Null arguments leave product null, fromDesigner false and position 0.
    if (arguments != null) {
      product = arguments.getParcelable("extra_model");
      fromDesigner = arguments.getBoolean("extra_from_designer", false);
      position = arguments.getInt("extra_position");
    }
    if (isViewAttached()) {
      getView().showProduct(product);
      // Passes true unless the product was opened from a designer.
      getView().setFavorite(!fromDesigner);
      getView().showRelated(product);
    }
  }

  public void addFavorite(final ProductModel product) {

    // Logged out: no request is made and the view is given an empty extras bundle.
    if (!AppPrefs.INSTANCE.isLoggedIn()) {
      // Not logged in: hand an empty extras bundle to the view
      Bundle extras = new Bundle();
      getView().showExtras(extras);
      return;
    }

    // Marked before the request; onMarkFailed reverts it if the call fails.
    product.setMarked(true);
    syncProduct(product);
    addSubscription(ApiServiceFactory.getDefaultService()
        .markProduct(product.getId())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(productModel -> onMarkSuccess(productModel),
            throwable -> onMarkFailed(product, throwable)));
  }

  @Override
  public void onActivityResult(Integer requestCode, Integer resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
      }
    }
  }

  public void removeFavorite(final ProductModel product) {

    if (!AppPrefs.INSTANCE.isLoggedIn()) {
      // Not logged in: hand an empty extras bundle to the view
      Bundle extras = new Bundle();
      getView().showExtras(extras);
      return;
    }
    product.setMarked(false);
    syncProduct(product);
    addSubscription(ApiServiceFactory.getDefaultService()
        .unmarkProduct(product.getId())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(productModel -> onUnmarkSuccess(productModel),
            throwable -> onUnmarkFailed(product, throwable)));
  }

  public Bundle getSavedState() {
    return savedState;
  }
}
