/*
 * Loads the products a user has marked, 20 per page, into one list that a grid view reads through
 * getProducts. refresh and loadNextPage go through loadPage, which lets only one request run at a
 * time. The response's has_next flag and products array are read off the main thread, every
 * product is flagged as marked, and the page is merged into the list on the main thread. A detail
 * screen returning with request code 41 hands back a product whose marked flag is copied onto the
 * matching row.
 */
package com.renvito.design.features.mine.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.renvito.design.base.mvp.BasePresenter;
import com.renvito.design.base.mvp.MvpLceRecyclerView;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.features.mine.view.contract.MineGridView;
import com.renvito.design.features.product.model.ProductModel;
import com.renvito.design.features.user.model.UserModel;
import com.renvito.design.http.ApiServiceFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProductListPresenter extends BasePresenter<MineGridView> {

    private UserModel user;

    private int page;
    private boolean hasNext = false;
    private boolean loading = false;
    /**
     * The same list instance is kept for the presenter's life; refreshes clear and refill it
     * instead of replacing it.
     */
    private List<ProductModel> products;

    public ProductListPresenter(Context context) {
        super(context);

        products = new ArrayList();
    }

    private static List parseProducts(JSONObject json) {
        return ProductModel.parse(json.optJSONArray("products"));
    }

    /**
     * Products here come from the marked-products endpoint, so each one is flagged before it
     * reaches the view.
     */
    private static List markAll(List models) {
        for (ProductModel model : (List<ProductModel>) models) {
            model.setMarked(true);
        }

        return models;
    }

    private void parseHasNext(JSONObject json) {
        hasNext = json.optInt("has_next") != 0;
    }

    private void publishPage(int page, List models) {
        onPageLoaded(page, models);
    }

    private void clearLoading() {
        loading = false;
    }

    /**
     * Without a user nothing is requested, and the grid shows the empty state.
     */
    private void loadPage(int page) {
        if (user == null) {
            if (isViewAttached()) {
                getView().showLoading(false);
                getView().showEmpty(true);
            }

            return;
        }

        // A refresh refused while loading still hides the indicator it would otherwise leave
        // showing.
        if (loading) {
            if (page == 1 && isViewAttached()) {
                getView().showLoading(false);
            }

            return;
        }

        loading = true;

        if (page == 1 && isViewAttached()) {
            getView().showLoading(true);
        }

        // hasNext is set in doOnNext before the JSON is mapped away; loading is cleared on
        // completion or in onLoadError.
        addSubscription(ApiServiceFactory.getDefaultService().getMarkedProducts(user.getUid(), page, 20)
                .subscribeOn(Schedulers.io())
                .doOnNext(this::parseHasNext)
                .map(ProductListPresenter::parseProducts)
                .map(ProductListPresenter::markAll)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (models) -> publishPage(page, (List<ProductModel>) models),
                        (throwable) -> onLoadError(page, throwable),
                        () -> clearLoading()));
    }

    @Override
    public void onCreate(Bundle intent, Bundle savedInstanceState) {
        if (intent != null) {
            user = intent.getParcelable("extra_model");
        }

        if (user == null) {
            user = AppPrefs.INSTANCE.getLoginUser();
        }
    }

    @Override
    public void onActivityResult(Integer requestCode, Integer resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == 41 && data != null) {
            ProductModel product = data.getParcelableExtra("extra_model");
            // A missing position reads as 0, so the first row is compared; the row changes only
            // when it equals the returned product.
            int position = data.getIntExtra("extra_position", 0);

            if (position < products.size()) {
                ProductModel model = products.get(position);

                if (model.equals(product)) {
                    model.setMarked(product.isMarked());

                    if (isViewAttached()) {
                        getView().notifyDataChanged(MvpLceRecyclerView.NotifyType.ItemChanged, position, 0);
                    }
                }
            }
        }
    }

    private void onPageLoaded(int page, List<ProductModel> models) {
        // Stored only on success, so the next loadNextPage asks again for a page that failed.
        this.page = page;

        if (page == 1) {
            products.clear();
            products.addAll(models);

            if (isViewAttached()) {
                getView().notifyDataChanged(MvpLceRecyclerView.NotifyType.DataSetChanged, 0, 0);
                getView().showEmpty(products.size() == 0);
            }
        } else {
            // Example: with 40 products held and page 3 bringing 12, the view is told that 12
            // items were inserted from position 40.
            int startPosition = products.size();

            products.addAll(models);

            if (isViewAttached()) {
                getView().notifyDataChanged(MvpLceRecyclerView.NotifyType.ItemRangeInsert, startPosition, models.size());
                getView().showEmpty(products.size() == 0);
            }
        }
    }

    private void onLoadError(int page, Throwable throwable) {
        // Reset here because a failed stream never reaches the completion handler that calls
        // clearLoading.
        loading = false;

        if (isViewAttached()) {
            getView().showError(throwable, page == 1);
            getView().showEmpty(products.size() == 0);
        }
    }

    public List<ProductModel> getProducts() {
        return products;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean hasMore() {
        return hasNext;
    }

    public void refresh() {
        loadPage(1);
    }

    public void loadNextPage() {
        loadPage(page + 1);
    }

}
