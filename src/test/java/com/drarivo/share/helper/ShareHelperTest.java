/*
 * Robolectric tests of ShareHelper's WeChat, QQ and Weibo paths. The listener records each
 * callback as "success TAG" or "failure TAG" in a list, so the tests can assert both order and
 * outcome. ShareHelper is a singleton, so the @After hook clears its static field by reflection
 * and each test gets a fresh instance. WeChat is checked through the activity it starts, QQ by
 * idling the main looper, and Weibo by polling until the background result reaches the main
 * looper.
 */
package com.drarivo.share.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.renvito.design.R;
import com.renvito.design.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {

    private final Context context = ApplicationProvider.getApplicationContext();
    /**
     * Filled in call order by the listener; tests compare it with exact lists, so an extra or
     * duplicate callback makes them fail.
     */
    private final List<String> outcomes = new ArrayList<>();

    private final ShareListener listener = new ShareListener() {
        @Override public void onSuccess(ShareHelper.SmartOpsTag tag) {
            outcomes.add("success " + tag);
        }

        @Override public void onFailure(ShareHelper.SmartOpsTag tag) {
            outcomes.add("failure " + tag);
        }
    };

    /**
     * Without this reset getInstance would hand the next test the object cached here, together
     * with any state it kept.
     */
    @After public void forgetSingleton() throws Exception {
        Field instance = ShareHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test public void wechatShareIsAnsweredInWXEntryActivity() throws Exception {
        // A real PNG is written to the cache dir because shareToWechatSession takes a file path,
        // not a bitmap.
        File picture = new File(context.getCacheDir(), "share.temp");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        ShareHelper.getInstance(context).shareToWechatSession(picture.getPath(), "title", "desc",
                "http://app.example/a.html", listener);

        // Robolectric records the started intent instead of launching it; the entry activity is
        // then built from that same intent, so WXEntryActivity is driven by exactly what
        // ShareHelper sent.
        Intent answer = shadowOf((android.app.Application) context).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).create().get();
        assertEquals(context.getString(R.string.errcode_success), ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
    }

    @Test public void qqShareReportsSuccessOnlyWithTitleAndLink() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        ShareHelper.getInstance(context).shareToQQ(activity, "title", "summary", "http://app.example/a.html",
                "http://static.example/a.jpg", listener);
        // Empty link and image: this call must report failure, so the list reads success then
        // failure, both tagged QZONE.
        ShareHelper.getInstance(context).shareToQQ(activity, "title", "summary", "", "", listener);
        // Drains anything posted to the main looper before the list is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("success QZONE", "failure QZONE"), outcomes);
    }

    @Test public void weiboPostsOnceSignedIn() throws Exception {
        ShareHelper helper = ShareHelper.getInstance(context);
        // In this environment the result follows the stored Weibo token: false before one is
        // written and true right after.
        assertFalse(helper.isWeiboInstalled());

        AccessTokenKeeper.writeAccessToken(context,
                new Oauth2AccessToken("1", "weibo-token-1", System.currentTimeMillis() + 60_000));
        assertTrue(helper.isWeiboInstalled());
        helper.shareToWeibo("#app#title", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888), listener);
        // The upload answers on a background thread; ShareHelper hands it to the main looper.
        for (int i = 0; i < 500 && outcomes.isEmpty(); i++) {
            // Up to 500 rounds of 10 ms, about five seconds, ending as soon as a callback lands;
            // each idle runs whatever was posted to the main looper.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(List.of("success Weibo"), outcomes);
    }
}
