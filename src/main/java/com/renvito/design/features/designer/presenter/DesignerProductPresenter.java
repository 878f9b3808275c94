/*
 * Loads a designer's products in pages into one list that the recycler view renders. loadPage uses
 * the loading flag to stop requests from overlapping and parses has_next and the product array off
 * the main thread. applyPage then replaces the list for page 1, or appends later pages, and tells
 * the view which range changed. Bus events start a pull-down or a forced refresh, and a product
 * returned from another screen patches its marked flag in place.
 */
package com.renvito.design.features.designer.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.renvito.design.base.mvp.BasePresenter;
import com.renvito.design.base.mvp.MvpLceRecyclerView;
import com.renvito.design.common.bus.BusHelper;
import com.renvito.design.common.event.RefreshEvent;
import com.renvito.design.common.event.StateEvent;
import com.renvito.design.common.event.ValueEvent;
import com.renvito.design.features.designer.model.DesignerModel;
import com.renvito.design.features.designer.view.contract.ArticleListView;
import com.renvito.design.features.product.model.ProductModel;
import com.renvito.design.http.ApiServiceFactory;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DesignerProductPresenter extends BasePresenter<ArticleListView> {

    private DesignerModel designerModel;

    private List<ProductModel> products = new ArrayList<>();

    private boolean hasNext = false;

    private boolean loading = false;

    private int page;

    public DesignerProductPresenter(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle model, Bundle savedState) {
        // Registering before the first load lets RefreshEvent and ValueEvent arrive from the
        // start. clearSubscriptions unregisters.
        BusHelper.register(this);
        if (model != null) {
            designerModel = model.getParcelable("extra_model");
        }
        // Loads page 1 at once. Without an "extra_model" designer this only hides the loading
        // state.
        refresh(false);
    }

    @Override
    public void onActivityResult(Integer requestCode, Integer resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Only request code 31 with result data is handled. The position defaults to 0, and
            // the update applies only when the product at that index equals the returned one.
            if (requestCode == 31 && data != null) {
                ProductModel productModel = data.getParcelableExtra("extra_model");
                int position = data.getIntExtra("extra_position", 0);
                if (position < products.size()) {
                    ProductModel oldModel = products.get(position);
                    if (oldModel.equals(productModel)) {
                        oldModel.setMarked(productModel.isMarked());
                        if (isViewAttached()) {
                            getView().notifyDataChanged(MvpLceRecyclerView.NotifyType.ItemChanged, position, 0);
                        }
                    }
                }
            }
        }
    }

    public void refresh(boolean forced) {
        loadPage(1, forced);
    }

    @Override
    public void clearSubscriptions() {
        super.clearSubscriptions();
        BusHelper.unregister(this);
    }

    //数据部分
    public List<ProductModel> getProducts() {
        return products;
    }

    public boolean hasNoMore() {
        return !hasNext;
    }

    public boolean isLoading() {
        return loading;
    }

    public void loadNextPage() {
        loadPage(page + 1, false);
    }


    //数据加载
    private void loadPage(int page, boolean refresh) {
        // A missing designer or a request already in flight drops the call. For page 1 the loading
        // indicator is still turned off and a StateEvent(false, 0) is posted, so the view is not
        // left showing a loading state.
        if (designerModel == null || loading) {
            if (page == 1 && isViewAttached()) {
                getView().showLoading(false);
                BusHelper.post(new StateEvent(false, 0));
            }
            return;
        }
        // Set before subscribing, so a loadNextPage that fires while this request runs is ignored.
        // resetLoading clears it on completion, or onLoadError does.
        loading = true;
        if (page == 1 && isViewAttached()) {
            getView().showLoading(refresh);
            BusHelper.post(new StateEvent(refresh, 0));
        }
        addSubscription(ApiServiceFactory.getDefaultService().getDesignerProducts(designerModel.getId(), page, 20, 0L)
                .subscribeOn(Schedulers.io())
                .doOnNext(this::parseHasNext)
                .map(DesignerProductPresenter::parseProducts)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> onDataLoaded(page, data)
                        , error -> onLoadError(page, error)
                        , this::resetLoading));
    }

    private static List parseProducts(JSONObject json) {
        return ProductModel.parse(json.optJSONArray("products"));
    }

    //数据监听
    private void onDataLoaded(int page, List products) {
        applyPage(page, products);
    }

    private void onLoadError(int page, Throwable t) {
        loading = false;
        if (isViewAttached()) {
            getView().showError(t, page == 1);
            // The empty view is shown only when no products are held yet, so a failed later page
            // keeps the existing items visible.
            getView().showEmpty(products.size() == 0);
        }
    }

    private void parseHasNext(JSONObject json) {
        hasNext = json.optInt("has_next") != 0;
    }

    private void resetLoading() {
        loading = false;
    }

    private void applyPage(int requestPage, List<ProductModel> products) {
        // page records the last page applied, not the last one requested, so loadNextPage after a
        // failure retries the same page.
        page = requestPage;
        if (requestPage == 1) {
            this.products.clear();
            this.products.addAll(products);
            if (!isViewAttached()) return;
            getView().notifyDataChanged(MvpLceRecyclerView.NotifyType.DataSetChanged, 0, 0);
            getView().showEmpty(this.products.size() == 0);
        } else {
            // Example: with 20 items held and 20 more arriving, the view gets ItemRangeInsert
            // starting at 20 with a count of 20.
            int pos = this.products.size();
            this.products.addAll(products);
            if (!isViewAttached()) return;
            getView().notifyDataChanged(MvpLceRecyclerView.NotifyType.ItemRangeInsert, pos, products.size());
            getView().showEmpty(this.products.size() == 0);
        }
    }


    //event
    @Subscribe
    public void onPullDown(RefreshEvent event) {
        if (isViewAttached()) {
            getView().pullDownRefresh();
        }
    }

    @Subscribe
    public void onRefresh(ValueEvent event) {
        // Only value 0 triggers a forced refresh; other values are ignored here.
        if (event.value == 0) {
            refresh(true);
        }
    }
}
