/*
 * Requests the designer categories on the IO scheduler and stores the response's JSON text in
 * AppPrefs, where DesignerCategoryPresenter reads it. Errors are only printed, and the
 * subscription is not kept, so the call cannot be cancelled.
 */
package com.renvito.design.features.designer.cache;

import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.http.ApiServiceFactory;

import org.json.JSONObject;

import rx.schedulers.Schedulers;

public class DesignerPrefetcher {

    public static void prefetch() {
        ApiServiceFactory.getDefaultService().getDesignerCategories()
                .subscribeOn(Schedulers.io())
                .subscribe(jsonObject -> saveDesigners(jsonObject), Throwable::printStackTrace);
    }

    private static void saveDesigners(JSONObject jsonObject) {
        AppPrefs.INSTANCE.setCachedDesignerCategoriesJson(jsonObject.toString());
    }
}
