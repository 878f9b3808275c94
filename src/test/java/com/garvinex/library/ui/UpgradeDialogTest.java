/*
 * Robolectric tests that open UpgradeDialog directly with a hand-built UpgradeModel extra and
 * check its text, buttons and actions for each upgrade type. open always uses version 2 and an
 * HTML message, so the tests can check that the markup is stripped and which version gets
 * remembered. tap clicks a view and then advances the main looper by 300 ms, so delayed work from
 * the click has run before the assertions.
 */
package com.garvinex.library.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.garvinex.library.a.IgnoreVersionPrefs;
import com.garvinex.library.model.UpgradeModel;
import com.renvito.design.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The upgrade dialog for forced, ignorable and next-time upgrades, opened with the checker's extra. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeDialogTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static UpgradeDialog open(UpgradeModel.UpgradeType type, String url) {
        UpgradeModel model = new UpgradeModel();
        model.type = type;
        model.versionCode = 2;
        // The bold tags are expected to be rendered as HTML, leaving only the plain text 新版本 in
        // txt_msg.
        model.message = "<b>新版本</b>";
        model.storeUrl = url;
        // setup drives the activity through create, start and resume, so its views exist and
        // findViewById finds them.
        return Robolectric.buildActivity(UpgradeDialog.class, new Intent().putExtra("model", model)).setup().get();
    }

    private static String text(UpgradeDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void tap(UpgradeDialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void aForcedUpgradeCannotBeDismissedAndDownloadsTheApk() {
        // An http link takes the download path; the shadow DownloadManager only records the
        // request, so the address is never contacted.
        UpgradeDialog dialog = open(UpgradeModel.UpgradeType.FORCE, "http://127.0.0.1:1/files/app.apk");
        assertEquals("新版本", text(dialog, R.id.txt_msg));
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_cancel).getVisibility());
        assertEquals("立即更新", text(dialog, R.id.btn_confirm));
        // The event goes straight to onKeyDown rather than being dispatched, so only the dialog's
        // own back-key handling is checked.
        assertFalse(dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        tap(dialog, R.id.btn_confirm_ripple_view);
        assertEquals("正在准备下载…", ShadowToast.getTextOfLatestToast());
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertFalse(dialog.isFinishing());
    }

    @Test
    public void ignoringRemembersTheVersionAndNextTimeOnlyCloses() {
        // An empty store URL is enough here because only the cancel button is tapped.
        UpgradeDialog ignore = open(UpgradeModel.UpgradeType.IGNORE, "");
        assertEquals("忽略此版本", text(ignore, R.id.btn_cancel));
        tap(ignore, R.id.btn_btn_cancel_ripple_view);
        assertTrue(ignore.isFinishing());
        // Ignoring stores the model's versionCode, 2, as the ignored version.
        assertEquals(2, IgnoreVersionPrefs.getInstance(app).getIgnoredVersion());

        // Starting from a known -1 lets the NEXT case show that its cancel does not store version
        // 2.
        IgnoreVersionPrefs.getInstance(app).setIgnoredVersion(-1);
        UpgradeDialog next = open(UpgradeModel.UpgradeType.NEXT, "");
        assertEquals("以后再说", text(next, R.id.btn_cancel));
        tap(next, R.id.btn_btn_cancel_ripple_view);
        assertTrue(next.isFinishing());
        assertEquals(-1, IgnoreVersionPrefs.getInstance(app).getIgnoredVersion());
    }

    @Test
    public void aStoreLinkOpensTheStore() {
        // A market: link is handed to an activity in the Play Store package instead of being
        // downloaded, and the dialog stays open.
        UpgradeDialog dialog = open(UpgradeModel.UpgradeType.NEXT, "market://details?id=com.renvito.design");
        tap(dialog, R.id.btn_confirm_ripple_view);
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=com.renvito.design", store.getDataString());
        assertEquals("com.android.vending", store.getComponent().getPackageName());
        assertFalse(dialog.isFinishing());
    }
}
