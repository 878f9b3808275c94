/*
 * Provides the sales activity tabs from a JSON string cached in AppPrefs; no request for tabs is
 * made here. onCreate builds the tab list from the cache and then calls
 * DiscoverTopicLoader.loadTopics. getTabs returns that list.
 */
package com.renvito.design.features.discover.sale.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.renvito.design.base.mvp.BasePresenter;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.features.discover.loader.DiscoverTopicLoader;
import com.renvito.design.features.discover.sale.model.SalesActivityTabModel;
import com.renvito.design.features.discover.sale.view.views.SalesActivityView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SalesTabPresenter extends BasePresenter<SalesActivityView> {

    private List<SalesActivityTabModel> tabs;

    public SalesTabPresenter(Context context) {
        super(context);
    }

    /**
     * Always allocates a new list, so repeated calls never duplicate tabs. A missing or empty
     * cached string gives an empty list, and malformed JSON is logged and also leaves the list
     * empty.
     */
    private void loadCachedTabs() {
        tabs = new ArrayList<>();
        String cachedTabs = AppPrefs.INSTANCE.getCachedSalesActivityTabsJson();
        if (TextUtils.isEmpty(cachedTabs)) {
            tabs.clear();
            return;
        }

        JSONObject tabsJson = null;
        try {
            tabsJson = new JSONObject(cachedTabs);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (tabsJson != null)
            tabs.addAll(SalesActivityTabModel.parse(tabsJson));
    }

    @Override
    public void onCreate(Bundle extras, Bundle savedInstanceState) {
        loadCachedTabs();
        // Called after the cache has been read, so the tabs returned now reflect the cache as it
        // was before this call.
        DiscoverTopicLoader.loadTopics();
    }

    /**
     * Null until onCreate has run.
     */
    public List<SalesActivityTabModel> getTabs() {
        return tabs;
    }
}
