/*
 * Fetches the splash advertisement list off the main thread and handles the result on the main
 * thread. It stores the first entry's app id and link in AppPrefs and downloads that entry's cover
 * image to a fixed file in the cache directory. An empty list records -1 as the app id instead.
 * onCreate separately opens a web page when the launch extras carry a non-empty URL.
 */
package com.renvito.design.features.main.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.common.utils.ImageDownloader;
import com.renvito.design.features.main.model.AdSplashModel;
import com.renvito.design.base.mvp.BasePresenter;
import com.renvito.design.features.main.view.SplashView;
import com.renvito.design.http.ApiServiceFactory;
import com.garvinex.suite.utils.storage.CacheDirHelper;
import com.renvito.design.features.common.view.WebActivity;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SplashPresenter extends BasePresenter<SplashView> {

    private Context context;
    private String url;

    public SplashPresenter(Context context) {
        super(context);
        this.context = context;
    }

    public void loadSplashAd() {
        // The cover is always written to the same file name, so each successful download replaces
        // the previous image.
        String adPath = CacheDirHelper.getCacheDirPath(getContext()) + File.separator + "adImg.jpg";
        addSubscription(ApiServiceFactory.getWebService().getAds("app_open","nicedesign")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonObject -> handleAdResponse(adPath, jsonObject),
                        throwable -> handleError(throwable),
                        () -> doNothing()));
    }

    private void handleAdResponse(String adPath, JSONObject response) {
        List<AdSplashModel> adSplashModels = AdSplashModel.parse(response.optJSONArray("apps"));
        // Only the first entry is used. A response with three apps, for example, stores the first
        // app's id and link and downloads only its cover.
        if (adSplashModels != null && adSplashModels.size() > 0) {
            AppPrefs.INSTANCE.setAdSplashAppId(adSplashModels.get(0).getAppId());
            AppPrefs.INSTANCE.setAdSplashLinkUrl(adSplashModels.get(0).getLinkUrl());
            ImageDownloader.downloadImage(context, adSplashModels.get(0).getCoverUrl(), adPath);
        } else {
            // Only the app id is reset here; the stored link is left as it was.
            AppPrefs.INSTANCE.setAdSplashAppId(-1);
        }
    }

    /**
     * The stack trace is printed after onRequestError runs.
     */
    private void handleError(Throwable throwable) {
        onRequestError();
        throwable.printStackTrace();
    }

    /**
     * Completion callback for the subscription; the single response has already been handled by
     * then.
     */
    private static void doNothing() {
    }

    @Override
    public void onCreate(Bundle intentBundle, Bundle savedInstanceState) {
        // Open the URL passed in with the launch extras
        if (intentBundle != null && intentBundle.containsKey("URL")) {
            url = intentBundle.getString("URL");

            // TextUtils.isEmpty is true for both null and a zero-length string, so a URL key
            // without a usable value starts nothing.
            if (!TextUtils.isEmpty(url)) {
                Intent urlIntent = new Intent();
                urlIntent.putExtra("URL", url);
                urlIntent.setClass(context, WebActivity.class);
                context.startActivity(urlIntent);
            }
        }
    }
}
