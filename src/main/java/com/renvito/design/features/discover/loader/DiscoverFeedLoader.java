/*
 * Fetches two feeds in the background and caches each response as a JSON string in AppPrefs.
 * loadTrending stores the recommended product ad response through logBanners, and loadBanners
 * stores the categories response through logTrending. Neither method returns anything or keeps the
 * subscription, and errors are only printed.
 */
package com.renvito.design.features.discover.loader;

import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.http.ApiServiceFactory;

import org.json.JSONObject;

import rx.schedulers.Schedulers;

public class DiscoverFeedLoader {

    public static void loadTrending(){
        // The io scheduler runs the request off the calling thread; no observeOn follows, so the
        // success and error handlers are not moved back to the caller's thread.
        ApiServiceFactory.getDefaultService()
                .fetchRecommendedProductAd()
                .subscribeOn(Schedulers.io())
                .subscribe(jsonObject -> logBanners(jsonObject), Throwable::printStackTrace);
    }

    private static void logTrending(JSONObject jsonObject){
        AppPrefs.INSTANCE.setCachedCategoriesJson(jsonObject.toString());
    }

    public static void loadBanners(){
        ApiServiceFactory.getDefaultService()
                .fetchCategories()
                .subscribeOn(Schedulers.io())
                .subscribe(jsonObject -> logTrending(jsonObject), Throwable::printStackTrace);
    }

    private static void logBanners(JSONObject jsonObject){
        AppPrefs.INSTANCE.setLastRecommendedProductAdJson(jsonObject.toString());
    }
}
