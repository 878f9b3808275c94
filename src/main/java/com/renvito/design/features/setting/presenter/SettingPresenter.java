/*
 * Serves the settings screen. It reloads the logged-in user into the view after login or profile
 * editing returns successfully, and reports the size of the app's cache directory as formatted
 * text. It also clears the image pipeline's caches together with that directory on a background
 * thread.
 */
package com.renvito.design.features.setting.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.renvito.design.base.mvp.BasePresenter;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.features.setting.view.userinfo.UserInfoView;
import com.garvinex.suite.utils.storage.CacheDirHelper;
import com.garvinex.suite.utils.file.FileSizeFormatter;

import java.io.File;

public class SettingPresenter extends BasePresenter<UserInfoView> {
    public SettingPresenter(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Bundle persistentState) {

    }

    private void loadUserInfo() {
        // Does nothing when no view is attached or no user is logged in.
        if (isViewAttached() && AppPrefs.INSTANCE.isLoggedIn()) {
            getView().showUserInfo(AppPrefs.INSTANCE.getLoginUser());
        }
    }

    @Override
    public void onActivityResult(Integer requestCode, Integer resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 21: login screen, 22: edit user info screen
        if (resultCode == Activity.RESULT_OK
                && (requestCode == 21 || requestCode == 22)) {
            loadUserInfo();
        }
    }

    public String getCacheSize() {
        File cacheFileDir = CacheDirHelper.getCacheDir(getContext());
        long cacheSize = 0L;
        // With no cache directory, the size is reported as the plain string 0 rather than a
        // formatted size.
        if (cacheFileDir != null) {
            cacheSize = CacheDirHelper.getDirSize(cacheFileDir);
        } else {
            return "0";
        }
        return FileSizeFormatter.formatSize(getContext(), cacheSize);
    }

    public void clearCache() {
        // Runs on AsyncTask's shared executor and returns at once, so the caller cannot tell when
        // clearing has finished.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().clearCaches();
                // the size shown is that of the cache dir, so clearing empties it too
                CacheDirHelper.clearDir(CacheDirHelper.getCacheDir(getContext()));
            }
        });
    }
}
