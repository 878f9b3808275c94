/*
 * Pages through a product list for a RecyclerView screen and keeps every loaded page in one
 * growing list. refresh asks for page 1, and loadNextPage asks for the page after the last one
 * applied. Each response sets hasNext, is parsed into products that are all flagged as marked, and
 * is merged into the list on the main thread. The loading flag lets only one request run at a
 * time. Subclasses may override createRequest, and the default fetches the logged-in user's marked
 * products 20 per page.
 */
package com.renvito.design.features.product.presenter;

import android.content.Context;
import android.os.Bundle;

import com.renvito.design.base.mvp.BasePresenter;
import com.renvito.design.base.mvp.MvpLceRecyclerView;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.features.product.model.ProductModel;
import com.renvito.design.features.product.view.productview.ProductRecyclerView;
import com.renvito.design.http.ApiServiceFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class ProductListPresenter<T extends ProductRecyclerView> extends BasePresenter<T> {

    private List<ProductModel> products = new ArrayList<>();

    /**
     * The last page applied, starting at 0, so a loadNextPage before any refresh asks for page 1.
     */
    private int page;

    private boolean hasNext = false;

    private boolean loading = false;

    public ProductListPresenter(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle state, Bundle arguments) {
        loading = false;
    }

    private void requestPage(final int page) {
        if (loading) {
            // A refresh that arrives while another load is running only turns off the refresh
            // indicator and is dropped.
            if (page == 1 && isViewAttached()) {
                (getView()).setRefreshing(false);
            }
            return;
        }

        loading = true;
        if (page == 1 && isViewAttached()) {
            (getView()).setRefreshing(true);
        }
        addSubscription(createRequest(page)
                .subscribeOn(Schedulers.io())
                .doOnNext(this::updateHasNext)
                .map(ProductListPresenter::parseProducts)
                .map(ProductListPresenter::markAsMarked)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(products -> onPageLoaded(page, products),
                        throwable -> onRequestError(page, throwable),
                        this::onRequestFinished));
    }

    protected Observable<JSONObject> createRequest(int page) {
        return ApiServiceFactory.getDefaultService().markedProducts(AppPrefs.INSTANCE.getLoginUser().getUid(), page, 20);
    }

    private void updateHasNext(JSONObject json) {
        // Any nonzero has_next means more pages. A missing key gives 0, so the list counts as
        // complete.
        hasNext = json.optInt("has_next") != 0;
    }

    private void onPageLoaded(int page, List<ProductModel> products) {
        applyResult(page, products);
    }

    /**
     * showError is told whether the failed page was 1. page keeps its old value, so the next
     * loadNextPage asks for the same number again.
     */
    private void onRequestError(int page, Throwable throwable) {
        throwable.printStackTrace();
        loading = false;
        if (isViewAttached()) {
            getView().showError(throwable, page == 1);
            getView().showEmpty(products.size() == 0);
        }
    }

    private void onRequestFinished() {
        loading = false;
    }

    private static List<ProductModel> parseProducts(JSONObject json) {
        return ProductModel.parse(json.optJSONArray("products"));
    }

    private static List<ProductModel> markAsMarked(List<ProductModel> products) {
        for (ProductModel product : products) {
            product.setMarked(true);
        }
        return products;
    }

    /**
     * Page 1 replaces the list and reports a full data-set change, and later pages append and
     * report the inserted range. For example, 20 items plus a page of 15 give ItemRangeInsert at
     * 20 with count 15. The list and page are updated even when no view is attached.
     */
    private void applyResult(int page, List<ProductModel> products) {
        this.page = page;
        if (page == 1) {
            this.products.clear();
            this.products.addAll(products);
            if (!isViewAttached()) {
                return;
            }
            (getView()).notifyDataChanged(MvpLceRecyclerView.NotifyType.DataSetChanged, 0, 0);
            (getView()).showEmpty(this.products.size() == 0);
        } else {
            int startPosition = this.products.size();
            this.products.addAll(products);
            if (!isViewAttached()) {
                return;
            }
            (getView()).notifyDataChanged(MvpLceRecyclerView.NotifyType.ItemRangeInsert, startPosition, products.size());
            (getView()).showEmpty(this.products.size() == 0);
        }
    }

    public List<ProductModel> getProducts() {
        return this.products;
    }

    /**
     * @return 返回是否正在加载
     */
    public boolean isLoading() {
        return loading;
    }

    /**
     * @return 返回当前页是否是最后一页
     */
    public boolean isLastPage() {
        return !hasNext;
    }

    public void refresh() {
        requestPage(1);
    }

    public void loadNextPage() {
        requestPage(page + 1);
    }
}
