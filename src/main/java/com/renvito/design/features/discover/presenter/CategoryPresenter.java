/*
 * Builds the product category list from JSON kept in AppPrefs, or from a bundled asset when
 * nothing is kept, and then asks the server for fresh categories only to store them. onCreate runs
 * the load before the fetch, so getCategories returns the stored or bundled data. The server's
 * answer changes that list only on a later onCreate. The view is never called.
 */
package com.renvito.design.features.discover.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.renvito.design.base.mvp.BasePresenter;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.features.discover.model.ProductCategory;
import com.renvito.design.features.discover.view.contract.DiscoverBaseView;
import com.renvito.design.http.ApiServiceFactory;
import com.garvinex.suite.utils.stream.StreamUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CategoryPresenter extends BasePresenter<DiscoverBaseView> {
    /**
     * Filled only by loadCategories. It is null until onCreate runs, and each onCreate replaces it
     * with a new list.
     */
    List<ProductCategory> categories;

    public CategoryPresenter(Context context) {
        super(context);
    }

    /**
     * Stores the whole response as a string. loadCategories reads it back, so a fetch affects only
     * later loads.
     */
    private static void cacheCategories(JSONObject jsonObject) {
        AppPrefs.INSTANCE.setCachedCategoriesJson(jsonObject.toString());
    }

    /**
     * Tries AppPrefs first, then the asset, then parses the result. Each failure is printed and
     * leaves the list empty rather than null.
     */
    private void loadCategories() {
        categories = new ArrayList<>();
        String jsonStr = AppPrefs.INSTANCE.getCachedCategoriesJson();
        if (TextUtils.isEmpty(jsonStr)) {
            try {
                // Both a null and an empty stored string reach this asset fallback, because
                // TextUtils.isEmpty treats them alike.
                jsonStr = StreamUtils.readString(getContext().getAssets().open("cache/categories.json"), "utf-8");
            } catch (IOException e) {
                e.printStackTrace();
                // An empty string makes the JSONObject constructor throw, so a missing asset ends
                // with an empty list.
                jsonStr = "";
            }
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject != null) {
            try {
                categories.addAll(ProductCategory.parse(jsonObject));
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the io scheduler with no observeOn, so cacheCategories also runs on an io thread.
     * Errors are only printed and keep the old stored JSON.
     */
    private void fetchCategories() {
        addSubscription(ApiServiceFactory.getDefaultService().getCategories()
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        CategoryPresenter.cacheCategories(jsonObject);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }));
    }

    @Override
    public void onCreate(Bundle args, Bundle savedState) {
        loadCategories();
        fetchCategories();
    }

    public List<ProductCategory> getCategories() {
        return categories;
    }
}
