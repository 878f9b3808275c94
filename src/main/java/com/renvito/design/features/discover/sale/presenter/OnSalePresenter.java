/*
 * Loads one sale and keeps its products for a list view. The sale is the latest sale, a past sale
 * by the id from extras, or a sale by activity id. Each request runs on the io thread and is
 * parsed into an OnSaleModel on the main thread. applyOnSale then replaces the stored model and
 * product list and refreshes the view. All three error handlers report failures the same way. The
 * past sale id is read in onCreate, so onCreate must run before loadPastSale.
 */
package com.renvito.design.features.discover.sale.presenter;

import android.content.Context;
import android.os.Bundle;

import com.renvito.design.base.mvp.BasePresenter;
import com.renvito.design.base.mvp.MvpLceRecyclerView;
import com.renvito.design.features.discover.sale.model.OnSaleModel;
import com.renvito.design.features.discover.sale.view.views.SalesListView;
import com.renvito.design.features.product.model.ProductModel;
import com.renvito.design.http.ApiServiceFactory;
import com.renvito.design.http.excption.ServerException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OnSalePresenter extends BasePresenter<SalesListView> {

    /**
     * Null until a load succeeds; each success replaces it.
     */
    private OnSaleModel onSaleModel;
    /**
     * 0 unless the extras carried the id.
     */
    private int pastActivityId;
    /**
     * Refilled in place rather than reassigned, so the list the view got from getProducts stays
     * current.
     */
    private List<ProductModel> products = new ArrayList<>();

    public OnSalePresenter(Context context) {
        super(context);
    }

    private void applyOnSale(OnSaleModel onSale) {
        this.onSaleModel = onSale;
        products.clear();
        // A model with a null product list leaves products empty, so the view shows its empty
        // state.
        if (onSale.getProductModelList() != null)
            products.addAll(onSale.getProductModelList());

        if (isViewAttached()) {
            getView().notifyDataChanged(MvpLceRecyclerView.NotifyType.DataSetChanged, 0, 0);
            getView().showEmpty(products.size() == 0);
            // A successful load hides any error view left by an earlier failure.
            getView().setErrorVisible(false);
        }
    }

    private void onLoadError(Throwable e) {
        if (isViewAttached()) {
            // A ServerException is shown as a first-page error; any other throwable only makes the
            // error view visible.
            if (e instanceof ServerException) {
                getView().showError(e, true);
            } else {
                getView().setErrorVisible(true);
            }
        }
        e.printStackTrace();
    }

    private void onPastLoadError(Throwable e) {
        if (isViewAttached()) {
            if (e instanceof ServerException) {
                getView().showError(e, true);
            } else {
                getView().setErrorVisible(true);
            }
        }
        e.printStackTrace();
    }

    private void onSaleDetailLoaded(JSONObject object) {
        applyOnSale(OnSaleModel.parse(object));
    }

    private void onLatestLoadError(Throwable e) {
        if (isViewAttached()) {
            if (e instanceof ServerException) {
                getView().showError(e, true);
            } else {
                getView().setErrorVisible(true);
            }
        }
        e.printStackTrace();
    }

    private void onPastSaleLoaded(JSONObject object) {
        applyOnSale(OnSaleModel.parse(object));
    }

    private void onLatestLoaded(JSONObject object) {
        applyOnSale(OnSaleModel.parse(object));
    }

    public void loadSaleDetail(int activityId) {
        addSubscription(ApiServiceFactory.getDefaultService().getSaleDetail(activityId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSaleDetailLoaded, this::onLoadError));
    }

    /**
     * Type 1 loads the latest sale and 2 the past sale using the id from onCreate extras. Type 3
     * loads the detail for activityId. Other values load nothing, and activityId is used only for
     * type 3.
     */
    public void load(int type, int activityId) {
        if (type == 1)
            loadLatestSale();
        else if (type == 2)
            loadPastSale();
        else if (type == 3)
            loadSaleDetail(activityId);
    }

    @Override
    public void onCreate(Bundle extras, Bundle savedInstanceState) {
        // A missing key leaves the id unchanged, which is 0 for a new presenter.
        if (extras != null && extras.containsKey("extra_past_sale_activity_id"))
            pastActivityId = extras.getInt("extra_past_sale_activity_id");
    }

    public void loadLatestSale() {
        addSubscription(ApiServiceFactory.getDefaultService().getLatestSale()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLatestLoaded, this::onLatestLoadError));
    }

    public void loadPastSale() {
        addSubscription(ApiServiceFactory.getDefaultService().getPastSale(pastActivityId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPastSaleLoaded, this::onPastLoadError));
    }

    public List<ProductModel> getProducts() {
        return products;
    }

    public OnSaleModel getOnSaleModel() {
        return onSaleModel;
    }
}
