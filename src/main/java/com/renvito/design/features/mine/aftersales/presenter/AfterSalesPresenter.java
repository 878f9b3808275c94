/*
 * Presenter for the after-sales screen that hands its context to BasePresenter and does nothing on
 * create, holding no state of its own.
 */
package com.renvito.design.features.mine.aftersales.presenter;

import android.content.Context;
import android.os.Bundle;

import com.renvito.design.base.mvp.BasePresenter;
import com.renvito.design.features.mine.aftersales.view.contract.AfterSalesView;

public class AfterSalesPresenter extends BasePresenter<AfterSalesView> {

    public AfterSalesPresenter(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle bundle, Bundle savedState) {
    }
}
