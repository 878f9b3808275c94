/*
 * Checks the in-app browser activity through Robolectric's ShadowWebView. One test reads the URL
 * and title extras back from the loaded page and the title bar, then taps back. The other walks
 * the browser bar's back, forward and refresh buttons. The shadow runs no page engine, so the test
 * pushes history entries and fires the page-load callbacks itself, then compares the shadow's
 * counted goBack, goForward and reload calls.
 */
package com.renvito.design.features.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.renvito.design.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * The in-app browser opens the "URL" extra under the "Title" extra, and the title bar's back
 * closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void loadsTheUrlUnderItsTitleAndBackCloses() {
        // An asset URL bundled in the app, so nothing is fetched over the network.
        String url = "file:///android_asset/www/private_agreement.html";
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), WebActivity.class)
                .putExtra("URL", url)
                .putExtra("Title", "用户协议");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();

        WebView webView = activity.findViewById(R.id.web_view);
        // getLastLoadedUrl reports what was passed to loadUrl, showing that the extra reached the
        // WebView unchanged.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertEquals("用户协议", ((TextView) activity.findViewById(R.id.title_bar_title)).getText().toString());

        activity.findViewById(R.id.title_bar_back).performClick();
        // isFinishing turns true as soon as finish() is called, without the activity being
        // destroyed.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backForwardAndRefreshMoveThroughTheVisitedPages() {
        String first = "file:///android_asset/www/private_agreement.html";
        String second = "file:///android_asset/www/second.html";
        // Only the URL extra is given, since only navigation is checked here.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), WebActivity.class).putExtra("URL", first);
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.web_view);
        ShadowWebView web = shadowOf(webView);
        // With nothing in history yet, the back button starts disabled.
        assertFalse(activity.findViewById(R.id.btn_browser_back).isEnabled());
        // The shadow keeps no history of its own: the pages the engine would record.
        web.pushEntryToHistory(first);
        // Fires the callbacks a finished load would, after the entry is pushed so the activity
        // sees one page in history.
        web.performSuccessfulPageLoadClientCallbacks();

        // A link in the page opens in the browser itself.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView, second));
        web.pushEntryToHistory(second);
        // Idling the main looper runs what the client posted. After that the second URL is the
        // last loaded, and back is enabled because two entries exist.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(second, web.getLastLoadedUrl());
        assertTrue(activity.findViewById(R.id.btn_browser_back).isEnabled());

        activity.findViewById(R.id.btn_browser_back).performClick();
        // Each button is checked against the shadow's call counter, expecting exactly one call per
        // click.
        assertEquals(1, web.getGoBackInvocations());
        assertTrue(activity.findViewById(R.id.btn_browser_forward).isEnabled());
        activity.findViewById(R.id.btn_browser_forward).performClick();
        assertEquals(1, web.getGoForwardInvocations());
        activity.findViewById(R.id.btn_browser_refresh).performClick();
        assertEquals(1, web.getReloadInvocations());
    }
}
