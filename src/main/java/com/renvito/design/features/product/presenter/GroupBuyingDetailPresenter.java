/*
 * Presenter for a group-buying detail screen that supplies share text and toggles a product's
 * favourite mark. initArgs must run first: it reads the group-buying model from the arguments and
 * takes its product, falling back to a plain product argument, and every share getter reads that
 * product. addFavorite and removeFavorite flip the mark at once, push it to the view, then call
 * the mark or unmark service on an IO thread with results on the main thread. A failure restores
 * the previous flag and re-syncs the view; a success posts an EnabledEvent carrying the current
 * flag on the bus.
 */
package com.renvito.design.features.product.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.renvito.design.common.bus.BusHelper;
import com.renvito.design.common.event.EnabledEvent;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.features.common.share.SharePresenter;
import com.renvito.design.features.groupbuying.model.GroupBuyingModel;
import com.renvito.design.features.product.model.ProductModel;
import com.renvito.design.http.ApiServiceFactory;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GroupBuyingDetailPresenter extends SharePresenter {

  /**
   * Set by initArgs and read by all four share getters, so it must be non-null before any of them
   * is called.
   */
  ProductModel product;
  private GroupBuyingModel groupBuying;

  public GroupBuyingDetailPresenter(Context context) {
    super(context);
  }

  /**
   * Undoes the early clear made by removeFavorite so the flag matches the server again, then
   * updates the view.
   */
  private void onUnmarkFailed(ProductModel model, Throwable throwable) {
    model.setMarked(true);
    syncMarked(model);
  }

  /**
   * Only the product's current flag is reported on the bus; the response body is ignored.
   */
  private static void onUnmarkSuccess(ProductModel product, JSONObject object) {

    BusHelper.post(new EnabledEvent(product.isMarked()));
  }

  private void onMarkFailed(ProductModel model, Throwable e) {
    model.setMarked(false);
    syncMarked(model);
  }

  private static void onMarkSuccess(ProductModel product, JSONObject object) {

    BusHelper.post(new EnabledEvent(product.isMarked()));
  }

  /**
   * Forwards the mark flag to the view's refreshing state, skipped when no view is attached
   * because the callback can arrive after the view is gone.
   */
  private void syncMarked(ProductModel model) {
    if (isViewAttached()) {
      getView().setRefreshing(model.isMarked());
    }
  }

  public void addFavorite(final ProductModel product) {

    // Logged-out users send no request and the flag is left untouched; the view instead receives
    // an empty bundle, if a view exists.
    if (!AppPrefs.INSTANCE.isLoggedIn()) {
      // Not logged in: hand an empty extras bundle to the view
      Bundle extras = new Bundle();
      if (getView() != null) {
        getView().restoreState(extras);
      }
      return;
    }

    // Set before the request so the view updates at once; onMarkFailed turns it back off if the
    // call fails.
    product.setMarked(true);
    syncMarked(product);

    // Network work runs on the IO scheduler and both callbacks on the main thread, so they may
    // touch the view.
    addSubscription(ApiServiceFactory.getDefaultService()
        .markProduct(product.getId())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(productModel -> onMarkSuccess(product, productModel),
            throwable -> onMarkFailed(product, throwable)));
  }

  @Override
  public void initArgs(Bundle arguments, Bundle savedInstanceState) {
    // A group-buying model takes priority, and its product is used when present.
    groupBuying = arguments.getParcelable("extra_group_buying_model");

    if (null != groupBuying) {
      product = groupBuying.getProductModel();
    }

    // Falls back to a bare product under extra_model when there is no group-buying model or it
    // holds no product.
    if (product == null) {
      product = arguments.getParcelable("extra_model");
    }
  }

  public void removeFavorite(final ProductModel product) {

    if (!AppPrefs.INSTANCE.isLoggedIn()) {
      // Not logged in: hand an empty extras bundle to the view
      Bundle extras = new Bundle();
      if (getView() != null) {
        getView().restoreState(extras);
      }
      return;
    }
    product.setMarked(false);
    syncMarked(product);

    addSubscription(ApiServiceFactory.getDefaultService()
        .unmarkProduct(product.getId())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(productModel -> onUnmarkSuccess(product, productModel),
            throwable -> onUnmarkFailed(product, throwable)));
  }

  @Override
  public String getTitle() {
    return product.getName();
  }

  @Override
  public String getDesc() {
    return product.getBrief();
  }

  @Override
  public String getUrl() {
    // A null or empty web URL falls back to a fixed app page address.
    return TextUtils.isEmpty(product.getWebUrl()) ? "http://app.example/app.html"
        : product.getWebUrl();
  }

  @Override
  public String getImageUrl() {
    // Takes the first cover image, so the product needs at least one or get(0) throws.
    return product.getCoverImages().get(0).getPictureUri().toString();
  }

  public ProductModel getProduct() {
    return product;
  }

  public GroupBuyingModel getGroupBuying() {
    return groupBuying;
  }
}
