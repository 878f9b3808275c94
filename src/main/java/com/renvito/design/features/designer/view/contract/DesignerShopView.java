/*
 * Shop view contract with a single callback that receives a designer's shop model to display.
 */
package com.renvito.design.features.designer.view.contract;

import com.renvito.design.base.mvp.MvpView;
import com.renvito.design.features.designer.model.DesignerShopModel;

public interface DesignerShopView extends MvpView {
    void showShops(DesignerShopModel shop);
}
