/*
 * Fetches the sales activity tabs in the background and caches the response as a JSON string in
 * AppPrefs. A failure is only printed, and the previously cached value stays in place.
 */
package com.renvito.design.features.discover.loader;

import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.http.ApiServiceFactory;

import org.json.JSONObject;

import rx.schedulers.Schedulers;

public class DiscoverTopicLoader {

    public static void loadTopics(){
        ApiServiceFactory.getDefaultService()
                .fetchSalesActivityTabs()
                .subscribeOn(Schedulers.io())
                .subscribe(jsonObject -> logTopics(jsonObject), Throwable::printStackTrace);

    }

    private static void logTopics(JSONObject jsonObject){
        AppPrefs.INSTANCE.setCachedSalesActivityTabsJson(jsonObject.toString());
    }
}
