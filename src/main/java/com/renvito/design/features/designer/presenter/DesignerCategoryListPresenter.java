/*
 * Loads recommended designers page by page through the inherited list presenter. When a response
 * also carries a "categories" array, the parsed categories are kept for the view.
 */
package com.renvito.design.features.designer.presenter;

import android.content.Context;

import com.renvito.design.features.designer.model.DesignerCategory;
import com.renvito.design.features.designer.view.contract.ShopListView;
import com.renvito.design.http.ApiServiceFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.Observable;

public class DesignerCategoryListPresenter extends DesignerListPresenter<ShopListView> {

    private List<DesignerCategory> categories = new ArrayList<>();

    public DesignerCategoryListPresenter(Context context) {
        super(context);
    }

    @Override
    public Observable<JSONObject> fetchPage(int page) {
        return ApiServiceFactory.getDefaultService().getRecommendedDesigners(page, 20);
    }

    @Override
    protected void onParseExtra(JSONObject json) {
        // A response without a "categories" array leaves the earlier list untouched. A response
        // with one replaces the list rather than appending to it, so repeated responses never
        // duplicate entries.
        if (json.optJSONArray("categories") != null) {
            categories.clear();
            categories.addAll(DesignerCategory.parse(json.optJSONArray("categories")));
        }
    }

    /**
     * Returns the field itself, not a copy, so its contents change when a later response is
     * parsed.
     */
    public List<DesignerCategory> getCategories() {
        return categories;
    }

}
