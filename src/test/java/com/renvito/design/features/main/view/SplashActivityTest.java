/*
 * Robolectric tests launch SplashActivity from the package's launcher intent and drive the
 * first-run privacy dialog and permission request, the agreement links, and later runs with or
 * without a stored splash ad. laterRun() sets the prefs and permissions that skip the first-run
 * steps, and an ad id of -1 means no ad. Timing is driven by advancing the main looper clock with
 * waitFor(). Each step is judged by the next activity recorded on the application's shadow.
 */
package com.renvito.design.features.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.renvito.design.R;
import com.renvito.design.common.dialog.PrivacyAgreementDialog;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.features.common.view.WebActivity;
import com.renvito.design.start.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Splash (first and later runs, ad countdown, tap, skip) and privacy consent, from the launcher intent. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final StandIn standIn = new StandIn();

    private ActivityController<SplashActivity> launch() {
        // The assert makes sure the manifest launcher really is SplashActivity before it is built.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup();
    }

    /**
     * It marks agreement, permission request and guide as done and grants both permissions, so
     * only the ad path is left.
     */
    private void laterRun(int adId) {
        AppPrefs.INSTANCE.setHasShowAgreement(true);
        AppPrefs.INSTANCE.setHasRequestPermission(true);
        AppPrefs.INSTANCE.setHasSeenGuideVideo(true);
        AppPrefs.INSTANCE.setAdSplashAppId(adId);
        AppPrefs.INSTANCE.setAdSplashLinkUrl("http://127.0.0.1/ad.html");
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * It advances the paused main looper's clock, running any delayed posts that fall due in that
     * span.
     */
    private static void waitFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void firstRunAgreesAndGrantsThenOpensMainAtOnce() {
        ActivityController<SplashActivity> splash = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyAgreementDialog && dialog.isShowing());
        dialog.findViewById(R.id.agreement_confirm_tv).performClick();
        assertTrue(AppPrefs.INSTANCE.hasShowAgreement());
        assertFalse(dialog.isShowing());

        // The request the activity made is answered by granting on the shadow and calling the
        // result callback with two grants, one per requested permission.
        ShadowActivity.PermissionsRequest request = shadowOf(splash.get()).getLastRequestedPermission();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        splash.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // On first run, Main opens as soon as permissions are granted, with no splash delay, and
        // the guide flag is set.
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(AppPrefs.INSTANCE.hasSeenGuideVideo());
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void agreementLinksOpenTheBundledPages() {
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.complete_user_agreement_tv).performClick();
        // Each click's intent is taken before the next click, so user and privacy stay in click
        // order.
        Intent user = started();
        dialog.findViewById(R.id.complete_private_agreement_tv).performClick();
        Intent privacy = started();
        assertEquals(WebActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("file:///android_asset/www/term_of_zhiqun_design_user.html", user.getStringExtra("URL"));
        assertEquals("file:///android_asset/www/privacy_agreement_detail.html", privacy.getStringExtra("URL"));
        assertEquals("file:///android_asset/www/private_agreement.html",
                shadowOf((android.webkit.WebView) dialog.findViewById(R.id.agreement_web_view)).getLastLoadedUrl());
    }

    @Test
    public void laterRunWithoutAdOpensMainAfterTheSplashDelay() {
        laterRun(-1);
        launch();
        // Nothing starts at once; Main opens only after 1500 ms of looper time.
        assertNull(started());
        waitFor(1500);
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void laterRunShowsTheAdWithCountdownThenMain() {
        laterRun(7);
        SplashActivity splash = launch().get();
        waitFor(1500);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.ad_splash_fl).getVisibility());
        // The countdown is shown from 1500 ms, reads 3 and then 2 a second later; another 3000 ms
        // ends it and opens Main with no URL.
        assertEquals("跳过 3", ((TextView) splash.findViewById(R.id.splash_ad_past_tv)).getText().toString());
        waitFor(1000);
        assertEquals("跳过 2", ((TextView) splash.findViewById(R.id.splash_ad_past_tv)).getText().toString());
        assertNull(started());
        waitFor(3000);
        Intent main = started();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertFalse(main.hasExtra("URL"));
    }

    @Test
    public void tappingTheAdPassesItsLinkAndSkipDoesNot() {
        laterRun(7);
        SplashActivity splash = launch().get();
        waitFor(1500);
        splash.findViewById(R.id.ad_splash_sdv).performClick();
        // Tapping the ad passes its stored link to Main as the URL extra.
        assertEquals("http://127.0.0.1/ad.html", started().getStringExtra("URL"));

        splash = launch().get();
        waitFor(1500);
        splash.findViewById(R.id.splash_ad_past_tv).performClick();
        // Skip opens Main at once without a URL; 5000 more ms start nothing more, so the countdown
        // does not open Main again.
        assertFalse(started().hasExtra("URL"));
        waitFor(5000);
        assertNull(started());
    }

    @Test
    public void backDuringTheSplashDelayOpensNothing() {
        laterRun(-1);
        ActivityController<SplashActivity> splash = launch();
        splash.get().onBackPressed();
        // After back and destroy, the pending delayed start must not fire when the delay passes.
        splash.pause().stop().destroy();
        waitFor(1500);
        assertNull(started());
    }
}
