/*
 * Opens the product share dialog from the detail's share icon and taps each share target in turn.
 * open() returns only after share.temp in the cache directory has content. The WeChat targets are
 * completed by building WXEntryActivity from the intent they started, and each success is checked
 * through the latest toast. The Weibo target is tapped twice, once before a token is stored and
 * once after, and the "more" target is checked through the chooser intent it starts.
 */
package com.renvito.design.features.product.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.drarivo.share.AuthActivity;
import com.garvinex.suite.utils.storage.CacheDirHelper;
import com.renvito.design.R;
import com.renvito.design.features.BrowseHost;
import com.renvito.design.start.StandIn;
import com.renvito.design.stub.ApiStubServer;
import com.renvito.design.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** The product's share dialog, opened from the detail's share icon, through the SDK stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ProductShareDialogActivityTest {

    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * Serves both as the Context for strings and cache paths and as the source of the started
     * intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private ProductShareDialogActivity open() {
        ProductShareDialogActivity dialog = ProductDetailActivityTest.tapOpens(ProductDetailActivityTest.detail("101"),
                R.id.share_img, ProductShareDialogActivity.class);
        // Polled by size rather than existence, so a file that has been created but not written
        // yet does not count.
        File picture = new File(CacheDirHelper.getCacheDirPath(app), "share.temp");
        BrowseHost.waitUntil(() -> picture.length() > 0);
        return dialog;
    }

    private void tap(ProductShareDialogActivity dialog, int viewId) {
        // the share buttons ignore a second tap within a moment
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        dialog.findViewById(viewId).performClick();
        BrowseHost.idle();
    }

    @Test
    public void sharesToWeChatQqAndWeiboThroughTheStandIns() {
        ProductShareDialogActivity dialog = open();

        tap(dialog, R.id.weixin_frined_box);
        // Building WXEntryActivity from the intent the share started makes it handle the response,
        // which shows the errcode_success toast.
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).create();
        assertEquals(app.getString(R.string.errcode_success), ShadowToast.getTextOfLatestToast());
        // Cleared so the timeline check cannot pass on the toast left by the friend share.
        ShadowToast.reset();
        tap(dialog, R.id.weixin_timeline_box);
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).create();
        assertEquals(app.getString(R.string.errcode_success), ShadowToast.getTextOfLatestToast());
        // These two taps are only required to run without throwing.
        tap(dialog, R.id.qq_frined_box);
        tap(dialog, R.id.qq_zone_box);

        // Without a Weibo sign-in the dialog signs in first; signed in, it posts.
        tap(dialog, R.id.weibo_box);
        assertEquals(AuthActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The stored token expires one minute from now, so the next tap finds a valid sign-in and
        // posts.
        AccessTokenKeeper.writeAccessToken(app, new Oauth2AccessToken("1", "weibo-token-1", System.currentTimeMillis() + 60_000));
        ShadowToast.reset();
        tap(dialog, R.id.weibo_box);
        // Polled, because the post finishes only after the looper has run further.
        BrowseHost.waitUntil(() -> app.getString(R.string.errcode_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void moreShareSendsTheProductsNameAndLink() {
        ProductShareDialogActivity dialog = open();

        tap(dialog, R.id.more_share_box);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The expected text is the product's name, a space, and the product page under the API
        // server's URL with the share tracking parameters.
        assertEquals("设计好物 1 号 " + ApiStubServer.url() + "pages/product-101.html?utm_source=sys_share&utm_medium=android",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
