/*
 * Drives the recommended products screen. It pages products from the server 10 at a time, keeps
 * the topic parsed from each response and an ad loaded from stored or bundled JSON, and applies
 * likes and unlikes. refresh and loadNextPage go through requestPage, which has a loading guard,
 * and then fetchPage. fetchPage parses has_next and the products on the io thread and hands the
 * result to applyProducts on the main thread. Taps from logged-out users go to the view as a
 * bundle. Their results come back through onActivityResult: request code 1 replays the like stored
 * in prefs, and request code 2 copies the returned like state onto the list item.
 */
package com.renvito.design.features.discover.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.renvito.design.R;
import com.renvito.design.base.mvp.BasePresenter;
import com.renvito.design.base.mvp.MvpLceRecyclerView;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.features.discover.model.AdModel;
import com.renvito.design.features.discover.model.ProductAdapterModel;
import com.renvito.design.features.discover.model.TopicModel;
import com.renvito.design.features.discover.view.contract.DiscoverActionView;
import com.renvito.design.features.product.model.ProductModel;
import com.renvito.design.http.ApiServiceFactory;
import com.garvinex.suite.utils.date.DateUtil;
import com.garvinex.suite.utils.stream.StreamUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 精选推荐，发现页面
 */
public class RecommendPresenter extends BasePresenter<DiscoverActionView> {
  /**
   * Put under extra_action in the bundle given to showBundle, marking whether likeProduct or
   * unlikeProduct built it.
   */
  public enum Action {
    LIKE,
    UN_LIKE
  }

  /**
   * Set only when a page succeeds, so loadNextPage repeats a page that failed.
   */
  private int page;
  private boolean hasNext = false;
  /**
   * Guard for requestPage: while it is true, page requests are dropped. applyProducts, onLoadError
   * and onLoadComplete clear it.
   */
  private boolean loading = false;
  private List<ProductAdapterModel> products = new ArrayList<>();
  private List<ProductAdapterModel> updatingProducts = new ArrayList<>();
  /**
   * Replaced by every parsed page, including later pages. It becomes null when a response has no
   * topic object.
   */
  private TopicModel topic;
  /**
   * The first entry of the ad array read by loadCachedAd. It stays null when the array is empty or
   * the JSON fails to parse.
   */
  private AdModel ad;

  public RecommendPresenter(Context context) {
    super(context);
    DateUtil.currentTimeMillis();
    GregorianCalendar gregorianCalendar = new GregorianCalendar();
  }

  private void requestPage(final int page) {
    // A refresh made during a next-page load returns here without a request.
    if (loading) {
      return;
    }

    loading = true;

    // Only the first page shows the loading state. Later pages are appended without it.
    if (page == 1) {
      if (isViewAttached()) {
        getView().showLoading(true);
      }
    }

    fetchPage(page);
  }

  private void onLoadComplete() {
    loading = false;
  }

  /**
   * showError learns whether page 1 failed. showEmpty checks the items still held, so a failed
   * later page keeps the earlier ones on screen.
   */
  private void onLoadError(int page, Throwable e) {
    loading = false;

    if (isViewAttached()) {
      getView().showLoading(false);
      getView().showError(e, page == 1);
      getView().showEmpty(products.size() == 0);
    }
  }

  private void onProductsReceived(int page, List<ProductAdapterModel> productAdapterModels) {
    applyProducts(page, productAdapterModels);
  }

  /**
   * Page 1 replaces the list and redraws everything. A later page appends: with 10 items held, 10
   * more give ItemRangeInsert at 10 with count 10, and a size of 20.
   */
  private void applyProducts(int page, List<ProductAdapterModel> productAdapterModels) {
    this.page = page;
    loading = false;

    if (page == 1) {
      products.clear();
      products.addAll(productAdapterModels);
      // The list changes even with no view attached, so a view attached later reads it through
      // getProducts.
      if (!isViewAttached()) {
        return;
      }

      getView().showLoading(false);
      getView().notifyDataChanged(MvpLceRecyclerView.NotifyType.DataSetChanged, 0, 0);
      getView().showEmpty(products.size() == 0);
    } else {
      int positionStart = products.size();
      products.addAll(productAdapterModels);
      if (!isViewAttached()) {
        return;
      }

      getView().notifyDataChanged(MvpLceRecyclerView.NotifyType.ItemRangeInsert, positionStart, productAdapterModels.size());
      getView().showEmpty(products.size() == 0);
    }
  }

  /**
   * Replays the like the user made before logging in, using the id and type stored in prefs. The
   * request is fire-and-forget: its result is not observed and errors are only logged, and the
   * intent is not read. A type not matched by a branch returns without a request.
   */
  private void syncPendingLikes(Intent data) {
    String recommendId = AppPrefs.INSTANCE.getFirstClickLikeRecommendId();
    if (!TextUtils.isEmpty(recommendId)) {
      Observable<JSONObject> observable = null;
      // Type 1 replays a like and type 0 replays an unlike, both for the stored id.
      if (AppPrefs.INSTANCE.getFirstClickLikeRecommendType() == 1) {
        observable = ApiServiceFactory.getDefaultService().likeProduct(recommendId);
      } else if (AppPrefs.INSTANCE.getFirstClickLikeRecommendType() == 0) {
        observable = ApiServiceFactory.getDefaultService().unlikeProduct(recommendId);
      } else {
        return;
      }

      addSubscription(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Action1<JSONObject>() {
            @Override
            public void call(JSONObject jsonObject) {
            }
          }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
              throwable.printStackTrace();
            }
          }));
    }
  }

  private static void onLikeSuccess(JSONObject jsonObject) {

  }

  /**
   * Restores the state held before the optimistic unlike. likeType is the old type; for 1, one
   * like is added back and one unlike is removed. ItemChanged is sent for the single item at
   * position.
   */
  private void onUnlikeError(ProductAdapterModel model, int likeType, int position, Throwable throwable) {
    throwable.printStackTrace();
    // Worked example: old type LIKE with 8 likes and 2 unlikes becomes 9 and 1. With old type
    // NONE, only the unlikes drop by one.
    model.getProductModel().setLikeType(likeType);
    int likeNum = model.getProductModel().getLikeNum();
    int unlikeNum = model.getProductModel().getUnLikeNum();
    if (likeType == ProductModel.LIKE_TYPE_LIKE) {
      model.getProductModel().setLikeNum(likeNum + 1);
      model.getProductModel().setUnLikeNum(unlikeNum - 1);
    } else if (likeType == ProductModel.LIKE_TYPE_NONE) {
      model.getProductModel().setUnLikeNum(unlikeNum - 1);
    }
    if (isViewAttached()) {
      if (updatingProducts.contains(model)) {
        getView().showEmptyState();
      }
      getView().showMessage(getContext().getString(R.string.mark_failed));
      getView().notifyDataChanged(MvpLceRecyclerView.NotifyType.ItemChanged, position, -1);
    }
  }

  private static void onUnlikeSuccess(JSONObject jsonObject) {

  }

  /**
   * Restores the state held before the optimistic like. likeType is the old type; for 0, one
   * like is removed and one unlike is added back.
   */
  private void onLikeError(ProductAdapterModel model, int likeType, int position, Throwable throwable) {
    throwable.printStackTrace();
    // Worked example: old type UNLIKE with 8 likes and 2 unlikes becomes 7 and 3. With old type
    // NONE, only the likes drop by one.
    model.getProductModel().setLikeType(likeType);
    int likeNum = model.getProductModel().getLikeNum();
    int unlikeNum = model.getProductModel().getUnLikeNum();
    if (likeType == ProductModel.LIKE_TYPE_UNLIKE) {
      model.getProductModel().setLikeNum(likeNum - 1);
      model.getProductModel().setUnLikeNum(unlikeNum + 1);
    } else if (likeType == ProductModel.LIKE_TYPE_NONE) {
      model.getProductModel().setLikeNum(likeNum - 1);
    }
    if (isViewAttached()) {
      getView().showMessage(getContext().getString(R.string.mark_failed));
      if (updatingProducts.contains(model)) {
        getView().showEmptyState();
      }
      getView().notifyDataChanged(MvpLceRecyclerView.NotifyType.ItemChanged, position, -1);
    }
  }

  /**
   * Each request asks for 10 items. doOnNext and map run on the io thread before observeOn, so
   * hasNext and topic are written there before the list reaches the main thread.
   */
  private void fetchPage(final int page) {
    addSubscription(ApiServiceFactory.getDefaultService().getRecommendProducts(page, 10)
        .subscribeOn(Schedulers.io())
        .doOnNext(new Action1<JSONObject>() {
          @Override
          public void call(JSONObject jsonObject) {
            parseHasNext(jsonObject);
          }
        })
        .map(new Func1<JSONObject, List<ProductAdapterModel>>() {
          @Override
          public List<ProductAdapterModel> call(JSONObject jsonObject) {
            return parseProducts(jsonObject);
          }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<List<ProductAdapterModel>>() {
          @Override
          public void call(List<ProductAdapterModel> accountModels) {
            onProductsReceived(page, accountModels);
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            onLoadError(page, throwable);
          }
        }, new Action0() {
          @Override
          public void call() {
            onLoadComplete();
          }
        }));
  }

  /**
   * Besides building the list, this sets topic as a side effect. Each ProductModel is wrapped in a
   * ProductAdapterModel in the order of the array.
   */
  private List<ProductAdapterModel> parseProducts(JSONObject jsonObject) {
    JSONArray productsArray = jsonObject.optJSONArray("products");
    List<ProductModel> productModels = ProductModel.parse(productsArray);
    List<ProductAdapterModel> productAdapterModels = new ArrayList<>();

    // optJSONObject returns null when the key is missing or holds no object, and that clears
    // topic.
    topic = jsonObject.optJSONObject("topic") != null
        ? TopicModel.parse(jsonObject.optJSONObject("topic"))
        : null;

    for (ProductModel productModel : productModels) {
      ProductAdapterModel productAdapterModel = new ProductAdapterModel(productModel, 0);
      productAdapterModels.add(productAdapterModel);
    }

    return productAdapterModels;
  }

  private void parseHasNext(JSONObject jsonObject) {
    // A missing or non-numeric has_next reads as 0, which means no next page.
    int hasNextInt = jsonObject.optInt("has_next");
    hasNext = hasNextInt == 0 ? false : true;
  }

  @Override
  public void onCreate(Bundle args, Bundle savedState) {
    // No page is requested here, so products stay empty until refresh is called.
    loading = false;
    // 话题性合作广告
    loadCachedAd();
  }

  /**
   * Reads the JSON stored in AppPrefs first and falls back to the bundled asset. Every failure is
   * printed and leaves ad unchanged.
   */
  private void loadCachedAd() {
    String jsonStr = AppPrefs.INSTANCE.getLastRecommendedProductAdJson();
    if (TextUtils.isEmpty(jsonStr)) {
      try {
        jsonStr = StreamUtils.readString(getContext().getAssets().open("cache/recommed_cache_ad.json"), "utf-8");
      } catch (IOException e) {
        e.printStackTrace();
        jsonStr = "";
      }
    }
    JSONObject jsonObject = null;
    try {
      jsonObject = new JSONObject(jsonStr);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // Prints "null" when both sources failed or the string did not parse.
    Log.e("RecommendPresenter", "initProductAd: jsonObject - " + jsonObject);
    if (jsonObject != null) {
      List<AdModel> adModels = AdModel.parse(jsonObject.optJSONArray("ad"));
      if (adModels != null && !adModels.isEmpty()) {
        ad = adModels.get(0);
      }
    }
  }

  /**
   * When logged in, likeType becomes 1 at once, before the server answers, and goes back if the
   * request fails. When logged out and the first-click flag is set, nothing happens. Otherwise the
   * view gets a bundle with the action, model and position. Its keys match those read back in
   * onActivityResult.
   */
  public void likeProduct(final ProductAdapterModel adapterModel, final int position, int likeType) {
    if (AppPrefs.INSTANCE.isLoggedIn()) {
      // Only the type changes before the answer. The counts are touched only by onLikeError.
      adapterModel.getProductModel().setLikeType(ProductModel.LIKE_TYPE_LIKE);
      addSubscription(ApiServiceFactory.getDefaultService().likeProduct(adapterModel.getProductModel().getId())
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Action1<JSONObject>() {
            @Override
            public void call(JSONObject jsonObject) {
              onLikeSuccess(jsonObject);
            }
          }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
              onLikeError(adapterModel, likeType, position, throwable);
            }
          }));
    } else {
      if (AppPrefs.INSTANCE.isFirstClickLike()) {
        return;
      } else if (isViewAttached()) {
        Bundle args = new Bundle();
        args.putSerializable("extra_action", Action.LIKE);
        args.putParcelable("extra_model", adapterModel);
        args.putInt("extra_position", position);
        getView().showBundle(args);
      }
    }
  }

  /**
   * Mirror of likeProduct: when logged in, likeType becomes 0 at once, and goes back if the
   * request fails.
   */
  public void unlikeProduct(final ProductAdapterModel adapterModel, final int position, int likeType) {
    if (AppPrefs.INSTANCE.isLoggedIn()) {
      adapterModel.getProductModel().setLikeType(ProductModel.LIKE_TYPE_UNLIKE);
      addSubscription(ApiServiceFactory.getDefaultService().unlikeProduct(adapterModel.getProductModel().getId())
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Action1<JSONObject>() {
            @Override
            public void call(JSONObject jsonObject) {
              onUnlikeSuccess(jsonObject);
            }
          }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
              onUnlikeError(adapterModel, likeType, position, throwable);
            }
          }));
    } else {
      if (AppPrefs.INSTANCE.isFirstClickLike()) {
        return;
      } else if (isViewAttached()) {
        Bundle args = new Bundle();
        args.putSerializable("extra_action", Action.UN_LIKE);
        args.putParcelable("extra_model", adapterModel);
        args.putInt("extra_position", position);
        getView().showBundle(args);
      }
    }
  }

  @Override
  public void onActivityResult(Integer requestCode, Integer resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        case 1:
          syncPendingLikes(data);
          break;
        case 2:
          if (getView() != null) {
            ProductModel productModel = data.getParcelableExtra("extra_model");
            int position = data.getIntExtra("extra_position", 0);
            int resultPosition = data.getIntExtra("extra_result_position", 0);
            if (products != null && !products.isEmpty()) {
              // Only emptiness is checked here, so extra_position must be below products.size().
              ProductModel product =
                  products.get(position).getProductModel();
              product.setLikeType(productModel.getLikeType());
              product.setLikeNum(productModel.getLikeNum());
              product.setUnLikeNum(productModel.getUnLikeNum());
              // Redraws the changed item and then calls showEmptyState.
              getView().notifyDataChanged(MvpLceRecyclerView.NotifyType.ItemChanged, position, -1);
              getView().showEmptyState();
            }
          }
          break;
      }
    }
  }

  public void refresh() {
    requestPage(1);
  }

  public void loadNextPage() {
    // Before any success, page is 0, so this asks for page 1. That shows the loading state and
    // replaces the list.
    requestPage(page + 1);
  }

  public List<ProductAdapterModel> getProducts() {
    return products;
  }

  public boolean isLoading() {
    return loading;
  }

  public boolean isLastPage() {
    // True until a response reports a non-zero has_next.
    return !hasNext;
  }
}
