/*
 * Holds the shop and designer passed in the bundle for an info screen's list view and exposes them
 * through getters. No network loading happens here.
 */
package com.renvito.design.features.designer.presenter;

import android.content.Context;
import android.os.Bundle;

import com.renvito.design.base.mvp.BasePresenter;
import com.renvito.design.base.mvp.MvpLceRecyclerView;
import com.renvito.design.features.designer.model.DesignerModel;
import com.renvito.design.features.designer.model.DesignerShopModel;
import com.renvito.design.features.designer.view.contract.FollowingListView;

public class DesignerShopInfoPresenter extends BasePresenter<FollowingListView> {

    private DesignerShopModel shop;
    private DesignerModel designer;

    public DesignerShopInfoPresenter(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle model, Bundle savedState) {
        if (model != null) {
            shop = model.getParcelable("extra_model");
            designer = model.getParcelable("extra_designer_model");
            // The view is refreshed only when a shop arrived and the view is already attached. A
            // view attached later gets no notification from this method.
            if (shop != null && isViewAttached()) {
                getView().notifyDataChanged(MvpLceRecyclerView.NotifyType.DataSetChanged, 0, 0);
            }
        }

    }

    @Override
    public void clearSubscriptions() {
        // Only delegates to the base class, since this presenter registers nothing else that needs
        // releasing.
        super.clearSubscriptions();
    }

    public DesignerModel getDesigner() {
        return designer;
    }

    public DesignerShopModel getShop() {
        return shop;
    }


}
