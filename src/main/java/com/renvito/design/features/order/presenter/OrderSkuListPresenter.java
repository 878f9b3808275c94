/*
 * Holds the skus of one order, restored from the bundle in onCreate. While registered on the event
 * bus, it marks a sku evaluated, with its comment, when an evaluation event carries that sku's id.
 * It then asks the view to redraw that row.
 */
package com.renvito.design.features.order.presenter;

import android.content.Context;
import android.os.Bundle;

import com.renvito.design.base.mvp.BasePresenter;
import com.renvito.design.base.mvp.MvpLceRecyclerView;
import com.renvito.design.common.bus.BusHelper;
import com.renvito.design.common.event.SkuEvent;
import com.renvito.design.features.order.model.OrderSkuModel;
import com.renvito.design.features.order.view.contract.OrderNotifyView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class OrderSkuListPresenter extends BasePresenter<OrderNotifyView> {
    private List<OrderSkuModel> skus = new ArrayList<>();

    public OrderSkuListPresenter(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedState, Bundle persistentState) {
        // Replaces the initial empty list; savedState must be non-null, and a missing key leaves
        // skus null.
        skus = savedState.getParcelableArrayList("extra_models");

        BusHelper.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusHelper.unregister(this);
    }

    public List<OrderSkuModel> getSkus() {
        return skus;
    }

    @Subscribe
    public void onEvaluationProductSuccessEvent(SkuEvent event) {
        for (int i = 0; i < skus.size(); i++) {
            // Stops at the first sku whose id matches the event's sku.
            if (skus.get(i).getId() == event.getSku().getId()) {
                skus.get(i).setEvaluationed(true);
                skus.get(i).setComment(event.getSku().getComment());
                if (isViewAttached()) {
                    getView().notifyItemRange(MvpLceRecyclerView.NotifyType.ItemChanged, i, -1);
                }
                return;
            }
        }
    }
}
