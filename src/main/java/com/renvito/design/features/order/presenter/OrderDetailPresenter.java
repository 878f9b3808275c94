/*
 * Drives an order detail screen: it loads one order and confirms or cancels orders through the
 * API. Each request subscribes on the io scheduler and reports on the main thread. Every callback
 * leaves the view alone when it is detached. A loaded order is stored only while the view is
 * attached, and a successful cancel changes that stored order's status before asking the view to
 * refresh.
 */
package com.renvito.design.features.order.presenter;

import android.content.Context;
import android.os.Bundle;

import com.renvito.design.base.mvp.BasePresenter;
import com.renvito.design.features.groupbuying.model.GroupBuyingModel;
import com.renvito.design.features.order.model.OrderModel;
import com.renvito.design.features.order.view.contract.OrderActionView;
import com.renvito.design.http.ApiServiceFactory;
import com.renvito.design.http.excption.ServerException;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderDetailPresenter extends BasePresenter<OrderActionView> {
    /**
     * Set from saved state in onCreate or by loadOrder, and returned by getOrderId.
     */
    private String orderId;
    private OrderModel order;

    public OrderDetailPresenter(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedState, Bundle persistentState) {
        // savedState is used without a null check, so onCreate must receive a bundle.
        if (savedState.containsKey("extra_order_id")) {
            orderId = savedState.getString("extra_order_id");
        }
    }

    public void setOrder(OrderModel order) {
        this.order = order;
    }

    public void loadOrder(String orderId) {
        // Recorded before the request, so getOrderId returns the latest requested id even while it
        // loads or if it fails.
        this.orderId = orderId;
        addSubscription(ApiServiceFactory.getDefaultService()
                .getOrderDetail(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onOrderLoaded, this::onLoadFailed));
    }

    public void confirmOrder(String orderId) {
        addSubscription(ApiServiceFactory.getDefaultService()
                .confirmOrder(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onConfirmSucceeded, this::onConfirmFailed));
    }

    public void cancelOrder(String orderId) {
        addSubscription(ApiServiceFactory.getDefaultService()
                .cancelOrder(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCancelSucceeded, this::onCancelFailed));
    }

    private void onOrderLoaded(JSONObject json) {
        // Server time is updated from every loaded response before parsing, whether or not the
        // view is attached.
        updateServerTime(json);

        OrderModel order = OrderModel.parse(json);
        // When the view is detached the parsed order is dropped, and order keeps its previous
        // value.
        if (isViewAttached()) {
            setOrder(order);
            getView().showOrderDetail(order);
        }
    }

    private void onLoadFailed(Throwable throwable) {
        if (isViewAttached()) {
            // Server errors carry a reason string that is shown; any other failure opens the
            // confirm dialog.
            if (throwable instanceof ServerException) {
                ServerException exception = (ServerException) throwable;
                String reason =
                        exception.getServerErrorModel().getDataModel().getReason();
                getView().showPayResult(reason);
            } else {
                getView().showConfirmDialog();
            }
        }
    }

    private void onConfirmSucceeded(JSONObject json) {
        if (isViewAttached()) {
            getView().dismissDialog();
        }
    }

    private void onConfirmFailed(Throwable throwable) {
        if (!isViewAttached()) return;
        if (throwable instanceof ServerException) {
            ServerException exception = (ServerException) throwable;
            String reason =
                    exception.getServerErrorModel().getDataModel().getReason();
            getView().showCancelResult(reason);
        } else {
            getView().showConfirmDialog();
        }
    }

    private void onCancelSucceeded(JSONObject json) {
        if (isViewAttached()) {
            // Needs order to be non-null here, set by setOrder or a load that arrived while
            // attached, or setStatus throws a NullPointerException.
            order.setStatus("cancel");
            getView().refreshOrder();
        }
    }

    private void onCancelFailed(Throwable throwable) {
        if (!isViewAttached()) return;
        if (throwable instanceof ServerException) {
            ServerException exception = (ServerException) throwable;
            String reason =
                    exception.getServerErrorModel().getDataModel().getReason();
            getView().showDeleteResult(reason);
        } else {
            getView().showConfirmDialog();
        }
    }

    public OrderModel getOrder() {
        return order;
    }

    public GroupBuyingModel getGroupBuying() {
        // Same requirement: order must already be set.
        return order.getGroupBuyingModel();
    }

    public String getOrderId() {
        return orderId;
    }
}
