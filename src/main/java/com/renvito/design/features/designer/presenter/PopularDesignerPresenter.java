/*
 * Supplies only the page request for a list of the most favored designers. All other behaviour is
 * inherited unchanged from DesignerListPresenter.
 */
package com.renvito.design.features.designer.presenter;

import android.content.Context;

import com.renvito.design.features.designer.view.contract.ShopListView;
import com.renvito.design.http.ApiServiceFactory;

import org.json.JSONObject;

import rx.Observable;

public class PopularDesignerPresenter extends DesignerListPresenter<ShopListView> {

    public PopularDesignerPresenter(Context context) {
        super(context);
    }

    @Override
    public Observable<JSONObject> fetchPage(int page){
        return ApiServiceFactory.getDefaultService().getMostFavoredDesigners(page, 20);
    }

}
