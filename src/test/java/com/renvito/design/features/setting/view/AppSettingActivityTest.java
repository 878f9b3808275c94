/*
 * Tests the settings screen, built with no intent, and the screens it opens. The tests cover the
 * cache size and clearing, log out and log in, the push switch, and the feedback, rating and about
 * us rows. confirm() presses the positive button of the latest AlertDialog, and started() reads
 * the class name of the next started activity. Push notifications are delivered as clicked through
 * PushChannel, so a started MessageActivity shows whether delivery got through.
 */
package com.renvito.design.features.setting.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.sdk.android.feedback.impl.FeedbackActivity;
import com.garvinex.suite.utils.storage.CacheDirHelper;
import com.renvito.design.R;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.features.BrowseHost;
import com.renvito.design.features.discover.view.GoodEvaluateTipsActivity;
import com.renvito.design.features.message.view.MessageActivity;
import com.renvito.design.features.user.view.LoginActivity;
import com.renvito.design.receiver.MiPushReceiver;
import com.renvito.design.start.StandIn;
import com.renvito.design.wxapi.WXEntryActivity;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushChannel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/** Settings, opened the way the mine tab opens it, and about us from it. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingActivityTest {

    @Rule
    public final StandIn standIn = new StandIn();

    private final Application app = RuntimeEnvironment.getApplication();

    private AppSettingActivity open() {
        // Each call builds a fresh settings screen, so state read on open, such as the cache size
        // or the push switch, can be checked from a new screen.
        return Robolectric.buildActivity(AppSettingActivity.class).setup().get();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        BrowseHost.idle();
    }

    private String started() {
        // Reads the next started intent, so each call consumes one start.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theClearedCacheStaysEmptyAndLogOutClearsTheUser() throws Exception {
        StandIn.logIn();
        // what the splash ad download leaves in the cache
        File ad = new File(CacheDirHelper.getCacheDir(app), "adImg.jpg");
        // Writes 20000 bytes, shown as 20.00 kB.
        Files.write(ad.toPath(), new byte[20000]);
        AppSettingActivity settings = open();
        TextView size = settings.findViewById(R.id.cache_num_txt);
        assertEquals("20.00 kB", size.getText().toString());
        settings.findViewById(R.id.clean_cache_box).performClick();
        confirm();
        // The label is set right after clearing, while a freshly opened screen measures the disk
        // again; that is why it waits for the file to be gone and then expects "0 B".
        assertEquals("0 KB", size.getText().toString());
        BrowseHost.waitUntil(() -> !ad.exists());
        assertEquals("0 B", ((TextView) open().findViewById(R.id.cache_num_txt)).getText().toString());

        settings.findViewById(R.id.login_out_box).performClick();
        confirm();
        assertFalse(AppPrefs.INSTANCE.isLoggedIn());
        // After log out the same screen hides its log-out row.
        assertEquals(View.GONE, settings.findViewById(R.id.login_out_box).getVisibility());
    }

    @Test
    public void loggingInFromTheUserRowShowsTheLogOutRow() {
        AppSettingActivity settings = open();
        assertEquals(View.GONE, settings.findViewById(R.id.login_out_box).getVisibility());
        settings.findViewById(R.id.user_info_box).performClick();
        // The user row starts login, built here from that intent; the WeChat button then completes
        // it through WXEntryActivity.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        login.findViewById(R.id.weixin_box).performClick();
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        BrowseHost.waitUntil(() -> AppPrefs.INSTANCE.isLoggedIn() && login.isFinishing());
        // The already open settings screen shows the log-out row without being rebuilt.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.login_out_box).getVisibility());
    }

    /** A pushed notification of new messages, tapped: what reaches MiPushReceiver opens the messages. */
    private void pushAndTap() {
        PushChannel.deliver(app, new MiPushMessage("你有一条新回复", "", "", MiPushReceiver.NOTIFY_ID_COMMENT), PushChannel.KIND_CLICKED);
        BrowseHost.idle();
    }

    @Test
    public void thePushSwitchStopsDeliveryAndIsKept() {
        // The first screen turns push off; the clicked push that follows must start nothing.
        open().findViewById(R.id.message_switch).performClick();
        pushAndTap();
        assertNull(shadowOf(app).getNextStartedActivity());

        // A new screen reads the switch as off, so the choice was saved; turning it back on lets
        // the next push open the messages.
        Switch push = open().findViewById(R.id.message_switch);
        assertFalse(push.isChecked());
        push.performClick();
        pushAndTap();
        assertEquals(MessageActivity.class.getName(), started());
    }

    @Test
    public void feedbackRateUsAndAboutUsOpenTheirScreens() {
        AppSettingActivity settings = open();
        settings.findViewById(R.id.feed_back_box).performClick();
        assertEquals(FeedbackActivity.class.getName(), started());

        settings.findViewById(R.id.good_evaluation_box).performClick();
        // Runs 800 ms of the main looper's queued work so that the delayed start of the rating
        // tips screen happens.
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
        assertEquals(GoodEvaluateTipsActivity.class.getName(), started());

        settings.findViewById(R.id.about_us_box).performClick();
        Activity about = Robolectric.buildActivity(AboutUsActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(StandIn.shows(about.getWindow().getDecorView(), "关于我们"));
        // Tapping the WeChat icon shows a dialog whose message is checked as it reads on screen.
        about.findViewById(R.id.weixin_img).performClick();
        BrowseHost.idle(); // runs the re-enabling of ButterKnife's tap guard
        assertEquals("微信号已复制，是否打开微信？", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }
}
