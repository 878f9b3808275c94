/*
 * Takes a DesignerShopModel from the extras at creation and shows it at once if a view is
 * attached. Nothing loads here and nothing updates it afterward.
 */
package com.renvito.design.features.designer.presenter;

import android.content.Context;
import android.os.Bundle;

import com.renvito.design.base.mvp.BasePresenter;
import com.renvito.design.features.designer.model.DesignerShopModel;
import com.renvito.design.features.designer.view.contract.DesignerShopView;

public class DesignerShopPresenter extends BasePresenter<DesignerShopView> {

    private DesignerShopModel shop;

    public DesignerShopPresenter(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle extras, Bundle saved) {
        if (extras != null){
            this.shop = extras.getParcelable("extra_model");
            // With no view attached at this point the shop is kept, but this class does not show
            // it later.
            if (shop != null && isViewAttached()){
                getView().showShops(shop);
            }
        }
    }
}
