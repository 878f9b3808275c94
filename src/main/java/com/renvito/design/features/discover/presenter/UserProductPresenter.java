/*
 * Supplies the one request that the inherited product list logic pages through. Each request asks
 * for 20 of the logged-in user's products for the given page number.
 */
package com.renvito.design.features.discover.presenter;

import android.content.Context;

import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.features.product.presenter.ProductListPresenter;
import com.renvito.design.features.product.view.productview.ProductRecyclerView;
import com.renvito.design.http.ApiServiceFactory;

import org.json.JSONObject;

import rx.Observable;

public class UserProductPresenter extends ProductListPresenter<ProductRecyclerView> {
    public UserProductPresenter(Context context) {
        super(context);
    }

    @Override
    protected Observable<JSONObject> createRequest(int page) {
        // The uid is read from AppPrefs at each call, so every page uses the user logged in at
        // that moment.
        return ApiServiceFactory.getDefaultService().getUserProducts(AppPrefs.INSTANCE.getLoginUser().getUid(), page, 20);
    }
}
