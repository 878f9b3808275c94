/*
 * Presenter for a product inquiry screen. onCreate stores the product from the arguments and at
 * once fetches a config value, which is saved into AppPrefs through setIWantBuyWxDesc.
 * submitComment sends the product id with the entered inputWechat text as an inquiry and, on
 * success, tells the view to show retry; errors from either request are only printed. onCreate
 * must run before submitComment, which reads the product id.
 */
package com.renvito.design.features.product.presenter;

import android.content.Context;
import android.os.Bundle;

import com.renvito.design.base.mvp.BasePresenter;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.features.product.model.ProductModel;
import com.renvito.design.features.product.view.productview.ProductRefreshView;
import com.renvito.design.http.ApiServiceFactory;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProductInquiryPresenter extends BasePresenter<ProductRefreshView> {

  private ProductModel product;

  public ProductInquiryPresenter(Context context) {
    super(context);
  }

  private static void onWxDescError(Throwable error) {
    error.printStackTrace();
  }

  private static void onCommentError(Throwable throwable) {
    throwable.printStackTrace();
  }

  public void loadWxDesc() {
    addSubscription(ApiServiceFactory.getDefaultService()
        .getConfig("i_want_buy_wx_desc")
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(productInquiryPresenter -> onWxDescLoaded(productInquiryPresenter),
            throwable -> onWxDescError(throwable)));
  }

  /**
   * optString yields an empty string when the value field is missing, so AppPrefs never receives
   * null here.
   */
  private static void onWxDescLoaded(JSONObject object) {
    AppPrefs.INSTANCE.setIWantBuyWxDesc(object.optString("value"));
  }

  @Override
  public void onCreate(Bundle arguments, Bundle savedInstanceState) {
    // arguments must be non-null; the inquiry later relies on this product being present.
    product = arguments.getParcelable("extra_model");
    loadWxDesc();
  }

  public void submitComment(String inputWechat) {
    addSubscription(ApiServiceFactory.getDefaultService()
        .submitInquiry(product.getId(), inputWechat)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(pair -> onCommentSubmitted(pair), err -> onCommentError(err)));
  }

  /**
   * The response body is ignored; success only triggers showRetry, which needs an attached view.
   */
  private void onCommentSubmitted(JSONObject pair) {

    getView().showRetry();
  }

  public ProductModel getProduct() {
    return product;
  }
}
