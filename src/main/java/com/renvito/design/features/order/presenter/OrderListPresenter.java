/*
 * Keeps a paged list of orders and applies cancel, confirm and delete actions to it. refresh and
 * loadMore share loadOrders, which fetches pages of 20 and records the has-next flag and server
 * time on the io thread. It then parses the orders and either replaces the list for page 1 or
 * appends to it, telling the view which range changed. Cancel and confirm change status locally
 * before the request and restore it on failure. Between onCreate and onDestroy it also receives
 * evaluation and payment events from the bus.
 */
package com.renvito.design.features.order.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.renvito.design.R;
import com.renvito.design.base.mvp.BasePresenter;
import com.renvito.design.base.mvp.MvpLceRecyclerView;
import com.renvito.design.common.bus.BusHelper;
import com.renvito.design.common.event.CloseEvent;
import com.renvito.design.common.event.SkuEvent;
import com.renvito.design.features.order.model.OrderModel;
import com.renvito.design.features.order.view.contract.OrderListView;
import com.renvito.design.http.ApiServiceFactory;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderListPresenter extends BasePresenter<OrderListView> {
    /**
     * Shared by refresh and loadMore so only one page load runs at a time; cancel, confirm and
     * delete requests leave it alone.
     */
    private boolean loading = false;
    private boolean hasNextPage = false;
    /**
     * Last page that loaded successfully; it starts at 0, so loadMore before any load asks for
     * page 1.
     */
    private int currentPage;
    /**
     * The list returned by getOrders; view notifications use indexes into it.
     */
    private List<OrderModel> orders = new ArrayList<>();

    public OrderListPresenter(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedState, Bundle persistentState) {
        BusHelper.register(this);
    }

    /**
     * Nothing here removes the order from orders; if the request fails, restoreOrder inserts it at
     * itemPosition.
     */
    public void deleteOrder(final OrderModel orderModel, final int itemPosition) {
        addSubscription(ApiServiceFactory.getDefaultService()
                .deleteOrder(orderModel.getOrderNo())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDeleteSucceeded,
                        throwable -> restoreOrder(itemPosition, orderModel, throwable)));
    }

    public void cancelOrder(final int itemPosition, final OrderModel orderModel) {
        // The old status is kept so a failure can undo the early change, and the row is redrawn
        // before the server answers.
        final String oldStatus = orderModel.getStatus();
        orderModel.setStatus("cancel");

        if (isViewAttached()) {
            getView().notifyDataChanged(MvpLceRecyclerView.NotifyType.ItemChanged,
                    itemPosition, -1);
        }

        addSubscription(ApiServiceFactory.getDefaultService()
                .cancelOrder(orderModel.getOrderNo())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCancelSucceeded,
                        throwable -> onCancelFailed(orderModel, oldStatus, itemPosition, throwable),
                        this::onCancelCompleted));
    }

    public void confirmOrder(final int itemPosition, final OrderModel orderModel) {
        final String oldStatus = orderModel.getStatus();
        orderModel.setStatus("confirmed");

        if (isViewAttached()) {
            getView().notifyDataChanged(MvpLceRecyclerView.NotifyType.ItemChanged,
                    itemPosition, -1);
        }

        addSubscription(ApiServiceFactory.getDefaultService()
                .confirmOrder(orderModel.getOrderNo())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonObject -> onConfirmSucceeded(orderModel, jsonObject),
                        throwable -> onConfirmFailed(orderModel, oldStatus, itemPosition,
                                throwable),
                        this::onConfirmCompleted));
    }

    public void refresh() {
        loadOrders(1);
    }

    public void loadMore() {
        loadOrders(currentPage + 1);
    }

    private void loadOrders(final int page) {
        // A call made during a page load is dropped, not queued, so a refresh that arrives while
        // loadMore runs is lost.
        if (loading) {
            return;
        }
        loading = true;
        // Only the first page shows the refresh indicator.
        if (page == 1 && isViewAttached()) {
            getView().setRefreshing(true);
        }
        // Both doOnNext steps and the parse run on the io thread, ahead of observeOn, so
        // hasNextPage is written off the main thread.
        addSubscription(ApiServiceFactory.getDefaultService()
                .getOrders(page, 20)
                .subscribeOn(Schedulers.io())
                .doOnNext(this::parseHasNext)
                .doOnNext(this::updateFromResponse)
                .map(OrderListPresenter::parseOrders)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(orderModels -> dispatchOrdersLoaded(page, orderModels),
                        throwable -> onLoadFailed(page, throwable), this::onLoadCompleted));
    }

    private static List<OrderModel> parseOrders(JSONObject json) {
        // A missing "orders" array makes OrderModel.parse throw, so the page fails in onLoadFailed.
        return OrderModel.parse(json.optJSONArray("orders"));
    }

    private void parseHasNext(JSONObject json) {
        // optInt gives 0 for a missing has_next, so a missing key means no next page; any non-zero
        // value means there is one.
        hasNextPage = json.optInt("has_next") != 0;
    }

    private void dispatchOrdersLoaded(int page, List<OrderModel> orderModels) {
        onOrdersLoaded(page, orderModels);
    }

    private void onOrdersLoaded(int page, List<OrderModel> orderModels) {
        // currentPage moves only on success, so a failed loadMore asks for the same page again.
        this.currentPage = page;
        if (page == 1) {
            orders.clear();
            orders.addAll(orderModels);
            if (!isViewAttached()) {
                return;
            }
            // Page 1 replaces the whole data set; for a later page, with 40 orders held and 20
            // arriving, the insert range starts at 40 with count 20.
            getView().notifyDataChanged(MvpLceRecyclerView.NotifyType.DataSetChanged, 0, 0);
            getView().showEmpty(orders.size() == 0);
        } else {
            int oldSize = orders.size();
            orders.addAll(orderModels);
            if (!isViewAttached()) {
                return;
            }

            getView().notifyDataChanged(MvpLceRecyclerView.NotifyType.ItemRangeInsert,
                    oldSize, orderModels.size());
            getView().showEmpty(orders.size() == 0);
        }
        // Reached only while the view is attached, because both branches return early otherwise.
        getView().setEmptyState(false);
    }

    private void onCancelSucceeded(JSONObject json) {
        if (isViewAttached()) {
            getView().refreshList();
        }
    }

    private void onDeleteSucceeded(JSONObject json) {
        if (isViewAttached()) {
            // Emptiness is read from orders, so the deleted row must already be out of the list
            // for this to report empty.
            getView().showEmpty(orders.isEmpty());
        }
    }

    private void onConfirmSucceeded(OrderModel old, JSONObject json) {
        if (isViewAttached()) {
            // Passes the same model whose status was already set to confirmed before the request.
            getView().addOrder(old);
        }
    }

    /**
     * RxJava calls no completion after an error, so the flag is cleared here.
     */
    private void onLoadFailed(int page, Throwable throwable) {
        loading = false;
        if (isViewAttached()) {
            getView().showError(throwable, page == 1);
            getView().setRefreshing(false);
        }
    }

    private void onLoadCompleted() {
        loading = false;
    }

    private void onCancelFailed(OrderModel orderModel, String oldStatus,
                                int itemPosition, Throwable throwable) {
        // Writes the old status back into the shared model, then redraws its row.
        orderModel.setStatus(oldStatus);
        if (isViewAttached()) {
            getView().showError(getContext().getString(R.string.order_network_error_tips));
            getView().notifyDataChanged(MvpLceRecyclerView.NotifyType.ItemChanged,
                    itemPosition, -1);
        }
    }

    private void onCancelCompleted() {
        // The page-loading flag belongs to page loads only.
    }

    private void onConfirmFailed(OrderModel orderModel, String oldStatus,
                                 int itemPosition, Throwable throwable) {
        orderModel.setStatus(oldStatus);
        if (isViewAttached()) {
            getView().showError(getContext().getString(R.string.order_network_error_tips));
            getView().notifyDataChanged(MvpLceRecyclerView.NotifyType.ItemChanged,
                    itemPosition, -1);
        }
    }

    private void onConfirmCompleted() {
        // The page-loading flag belongs to page loads only.
    }

    private void restoreOrder(int index, OrderModel orderModel, Throwable throwable) {
        if (isViewAttached()) {
            // The order is reinserted only while the view is attached.
            orders.add(index, orderModel);
            getView().notifyDataChanged(MvpLceRecyclerView.NotifyType.ItemInsert, index, -1);
            getView().showError(getContext().getString(R.string.order_network_error_tips));
        }
    }

    private void updateFromResponse(JSONObject json) {
        updateServerTime(json);
    }

    @Override
    public void onActivityResult(Integer requestCode, Integer resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for request code 1 that carries an order is applied.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode != 1) {
            return;
        }
        if (data == null) {
            return;
        }
        OrderModel order = data.getParcelableExtra("extra_model");
        String action = data.getStringExtra("extra_order_action");
        if (order == null) {
            return;
        }
        int index = -1;
        OrderModel original = null;
        // Matched by order number, because the returned order is a separate parcelled copy.
        for (int i = 0; i < orders.size(); i++) {
            if (orders.get(i).getOrderNo().equals(order.getOrderNo())) {
                index = i;
                original = orders.get(i);
                break;
            }
        }
        if (index == -1 || original == null) {
            return;
        }
        // For a delete action the view gets the list's own model at that index; otherwise only the
        // status is copied across and the row redrawn.
        if ("delete_order".equals(action) && isViewAttached()) {
            getView().replaceOrderAt(index, original);
            return;
        }
        original.setStatus(order.getStatus());
        if (isViewAttached()) {
            getView().notifyDataChanged(MvpLceRecyclerView.NotifyType.ItemChanged, index, -1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusHelper.unregister(this);
    }

    public boolean hasNext() {
        return hasNextPage;
    }

    public boolean isLoading() {
        return loading;
    }

    public List<OrderModel> getOrders() {
        return orders;
    }

    @Subscribe
    public void onEvaluationProductSuccessEvent(SkuEvent event) {
        // Finds the first order whose number matches and marks the matching sku evaluated with its
        // comment; the row is redrawn even if no sku id matched.
        for (int i = 0; i < orders.size(); i++) {
            if (orders.get(i).getOrderNo().equals(event.getSku().getOrderNo())) {
                for (int j = 0; j < orders.get(i).getOrderSkuModels().size(); j++) {
                    if (orders.get(i).getOrderSkuModels().get(j).getId() == event.getSku().getId()) {
                        orders.get(i).getOrderSkuModels().get(j).setEvaluationed(true);
                        orders.get(i).getOrderSkuModels().get(j).setComment(event.getSku().getComment());
                        break;
                    }
                }
                if (isViewAttached()) {
                    getView().notifyDataChanged(MvpLceRecyclerView.NotifyType.ItemChanged, i, -1);
                }
                return;
            }
        }
    }

    @Subscribe
    public void onPaySucc(CloseEvent closeEvent) {
        // Reloads from page 1; if a page load is already running, the call is ignored.
        refresh();
    }
}
