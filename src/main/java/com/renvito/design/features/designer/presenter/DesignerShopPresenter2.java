/*
 * Keeps the shop and designer handed over in the bundle for an offline-shop view, which reads them
 * through the getters. Nothing is fetched over the network.
 */
package com.renvito.design.features.designer.presenter;

import android.content.Context;
import android.os.Bundle;

import com.renvito.design.base.mvp.BasePresenter;
import com.renvito.design.base.mvp.MvpLceRecyclerView;
import com.renvito.design.features.designer.model.DesignerModel;
import com.renvito.design.features.designer.model.DesignerShopModel;
import com.renvito.design.features.designer.view.contract.OfflineShopView;

public class DesignerShopPresenter2 extends BasePresenter<OfflineShopView> {

    private DesignerShopModel shop;
    private DesignerModel designer;

    public DesignerShopPresenter2(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle model, Bundle savedState) {
        if (model != null) {
            shop = model.getParcelable("extra_model");
            designer = model.getParcelable("extra_designer_model");
            // A notify is sent only if a shop was present and the view was attached when onCreate
            // ran. A view attached later receives no notify from here.
            if (shop != null && isViewAttached()) {
                getView().notifyDataChanged(MvpLceRecyclerView.NotifyType.DataSetChanged, 0, 0);
            }
        }

    }

    @Override
    public void clearSubscriptions() {
        // Adds nothing to the base cleanup.
        super.clearSubscriptions();
    }

    public DesignerModel getDesigner() {
        return designer;
    }

    public DesignerShopModel getShop() {
        return shop;
    }


}
