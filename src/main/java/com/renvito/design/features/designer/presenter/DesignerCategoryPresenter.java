/*
 * Fills the category list from JSON cached in AppPrefs, or from the bundled asset file when
 * nothing is cached yet. onCreate loads first and then starts DesignerPrefetcher, so any fresh
 * data it saves is read only on a later onCreate. If both sources fail or the text does not parse,
 * the list stays empty.
 */
package com.renvito.design.features.designer.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.renvito.design.base.mvp.BasePresenter;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.features.designer.cache.DesignerPrefetcher;
import com.renvito.design.features.designer.model.DesignerCategory;
import com.renvito.design.features.designer.view.contract.DesignerItemView;
import com.garvinex.suite.utils.stream.StreamUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DesignerCategoryPresenter extends BasePresenter<DesignerItemView> {

    List<DesignerCategory> categories = new ArrayList<>();

    public DesignerCategoryPresenter(Context context) {
        super(context);
    }

    // Uses the cached categories, falling back to the copy bundled in the assets.
    private void loadCategories() {
        String data = AppPrefs.INSTANCE.getCachedDesignerCategoriesJson();
        if (TextUtils.isEmpty(data)) {
            try {
                data = StreamUtils.readString(getContext().getAssets().open("cache/designer_categories.json"), "utf-8");
            } catch (IOException e) {
                e.printStackTrace();
                // An empty string makes the JSONObject constructor throw; that is caught below and
                // leaves json null.
                data = "";
            }
        }
        JSONObject json = null;
        try {
            json = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (json != null) {
            // Appends to the list without clearing it first.
            categories.addAll(DesignerCategory.parse(json));
        }
    }

    @Override
    public void onCreate(Bundle extras, Bundle saved) {
        loadCategories();
        // Runs after the read, so the background save cannot change the data used here.
        DesignerPrefetcher.prefetch();
    }

    public List<DesignerCategory> getCategories(){
        return categories;
    }
}
