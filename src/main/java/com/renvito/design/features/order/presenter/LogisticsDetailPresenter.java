/*
 * Loads the logistics record for one order and tracks whether a request is in flight. refresh
 * reads the order number from the order restored in onCreate and fetches and parses on the io
 * scheduler. It then delivers on the main thread. Success stores the result for getLogistics, and
 * both success and failure clear the loading flag and stop the view's refresh indicator.
 */
package com.renvito.design.features.order.presenter;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.renvito.design.base.mvp.BasePresenter;
import com.renvito.design.features.message.model.OrderLogisticsMode;
import com.renvito.design.features.order.model.OrderModel;
import com.renvito.design.features.order.view.contract.OrderLoadView;
import com.renvito.design.http.ApiServiceFactory;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LogisticsDetailPresenter extends BasePresenter<OrderLoadView> {
    private OrderModel order;
    private OrderLogisticsMode logistics;
    /**
     * Blocks overlapping refresh calls; it is cleared by success, failure or completion.
     */
    private boolean loading = false;

    public LogisticsDetailPresenter(Context context) {
        super(context);
    }


    @Override
    public void onCreate(Bundle savedState, Bundle persistentState) {
        if(savedState!=null){
            order = savedState.getParcelable("extra_model");
        }
    }

    public void refresh() {
        if (loading) {
            return;
        }
        Log.e("LogisticsDetailActivity", "refreshModels: " );
        // Set before the request is built, so a second refresh during the fetch returns early.
        loading = true;
        if (isViewAttached()) {
            getView().setRefreshing(true);
        }
        // Precondition: onCreate must have supplied an order, because its order number is read
        // here.
        addSubscription(ApiServiceFactory.getDefaultService().getOrderLogistics(order.getOrderNo())
                .subscribeOn(Schedulers.io())
                .map(OrderLogisticsMode::parse)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLogisticsLoaded, this::onLogisticsFailed,
                        this::onRequestFinished));
    }

    private void onLogisticsLoaded(OrderLogisticsMode logistics) {
        Log.e("LogisticsDetailActivity", "refreshModels: " );
        // Kept so getLogistics can return it after the load has ended.
        this.logistics=logistics;
        loading=false;
        if(isViewAttached()) {
            getView().setRefreshing(false);
            getView().setLoadingMore(false);
            getView().showEmpty();
        }

    }

    private void onLogisticsFailed(Throwable throwable) {
        loading = false;
        if (isViewAttached()) {
            getView().setRefreshing(false);
            getView().setLoadingMore(true);
        }

    }

    /**
     * After an error RxJava does not call this, and after a success the flag is already false; it
     * matters when the stream completes without emitting, which otherwise would leave loading
     * stuck at true.
     */
    private void onRequestFinished() {
        loading = false;
    }


    /**
     * Returns null until a load has succeeded.
     */
    public OrderLogisticsMode getLogistics() {
        return logistics;
    }

}
