/*
 * Sets up process-wide services in onCreate in a fixed order. Shared helpers and the image library
 * start first, then push registration and feedback, and the cached-patch check runs last, after
 * all other initialisation.
 */
package com.renvito.design;

import android.app.Application;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.renvito.design.common.utils.AppContext;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.hotfix.PatchManager;
import com.renvito.design.hotfix.PatchManagerImpl;
import com.renvito.design.hotfix.model.PatchModel;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * 应用入口：先准备好各界面都要用的 AppContext、AppPrefs、Fresco，再注册小米推送、初始化意见反馈，
 * 最后加载上次下载好的补丁（仍对应当前版本且文件未变时才应用）。
 */
public class DesignApp extends Application {

    /**
     * Credential values for push registration and feedback; onCreate is the only place they are
     * read.
     */
    private static final String MIPUSH_APP_ID = "YOUR_MIPUSH_APP_ID";
    private static final String MIPUSH_APP_KEY = "YOUR_MIPUSH_APP_KEY";
    private static final String FEEDBACK_APP_KEY = "YOUR_FEEDBACK_APP_KEY";

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.init(this);
        AppPrefs.INSTANCE.init(this);
        Fresco.initialize(this);
        MiPushClient.registerPush(this, MIPUSH_APP_ID, MIPUSH_APP_KEY);
        FeedbackAPI.init(this, FEEDBACK_APP_KEY);
        loadCachedPatch();
    }

    private void loadCachedPatch() {
        PatchManager patchManager = PatchManagerImpl.getInstance();
        PatchModel patch = patchManager.loadCachedPatch(this);
        // isPatchValid decides whether the loaded model is applied; when it returns false, startup
        // goes on without a patch.
        if (patchManager.isPatchValid(patch, this)) {
            patchManager.applyPatch(this, patch);
        }
    }
}
