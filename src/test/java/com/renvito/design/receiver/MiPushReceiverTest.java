/*
 * Tests how MiPushReceiver handles messages sent through PushChannel.deliver. For a clicked
 * message, the notify id picks the screen to start and the content fills that screen's extras. An
 * unknown id or content that does not parse starts nothing. An arrived app update stores a
 * forced-update flag, and a pass-through message starts the patch check against the API stub
 * server.
 */
package com.renvito.design.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.features.daily.model.DailyModel;
import com.renvito.design.features.daily.view.DailyActivity;
import com.renvito.design.features.main.view.MainActivity;
import com.renvito.design.features.message.view.MessageActivity;
import com.renvito.design.features.product.model.ProductModel;
import com.renvito.design.features.product.view.ProductDetailActivity;
import com.renvito.design.start.StandIn;
import com.renvito.design.stub.ApiStubServer;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushChannel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** Push messages reach the manifest receiver through the push channel and open their screens. */
@RunWith(RobolectricTestRunner.class)
public class MiPushReceiverTest {

    /**
     * The application is the context for each delivery, and its shadow records the activities that
     * get started.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Stops the stub server that the patch test starts, and runs after every test, including
        // those that never start it.
        ApiStubServer.stop();
    }

    /**
     * Runs the main looper until idle so that work posted by the receiver is done. It then returns
     * the next started activity, or null if none was started.
     */
    private Intent deliver(String kind, int notifyId, String content) {
        PushChannel.deliver(app, new MiPushMessage(content, "", "", notifyId), kind);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Each screen opened from a click must carry extra_from_push=true and FLAG_ACTIVITY_NEW_TASK,
     * the flag that a start outside an activity needs.
     */
    private Intent click(int notifyId, String content) {
        Intent intent = deliver(PushChannel.KIND_CLICKED, notifyId, content);
        assertTrue(intent.getBooleanExtra("extra_from_push", false));
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return intent;
    }

    @Test
    public void clickedKindsOpenTheirScreens() {
        assertEquals(MainActivity.class.getName(), click(MiPushReceiver.NOTIFY_ID_APP_UPDATE, "").getComponent().getClassName());

        // The daily content is JSON, and its title reaches the DailyModel in extra_model.
        Intent daily = click(MiPushReceiver.NOTIFY_ID_DAILY, "{\"id\":12,\"title\":\"日报第 12 期\"}");
        assertEquals(DailyActivity.class.getName(), daily.getComponent().getClassName());
        assertEquals("日报第 12 期", ((DailyModel) daily.getParcelableExtra("extra_model")).getTitle());

        Intent tab = click(MiPushReceiver.NOTIFY_ID_BOTTOM_TAB, "3");
        assertEquals(MainActivity.class.getName(), tab.getComponent().getClassName());
        // The content "3" becomes the int extra_position 3; the -1 default would show that the
        // extra is missing.
        assertEquals(3, tab.getIntExtra("extra_position", -1));

        assertEquals(MessageActivity.class.getName(), click(MiPushReceiver.NOTIFY_ID_COMMENT, "").getComponent().getClassName());

        Intent product = click(MiPushReceiver.NOTIFY_ID_PRODUCT_DETAIL, "101");
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("101", ((ProductModel) product.getParcelableExtra("extra_model")).getId());

        // Id 9 matches no case, and broken daily JSON fails to parse, so neither click starts a
        // screen.
        assertNull(deliver(PushChannel.KIND_CLICKED, 9, "x"));
        assertNull(deliver(PushChannel.KIND_CLICKED, MiPushReceiver.NOTIFY_ID_DAILY, "not json"));
    }

    @Test
    public void anArrivedUpdateMarksAForcedUpdateAndOpensNothing() {
        // An arrived update opens nothing but sets force_update in settings.pref.
        assertNull(deliver(PushChannel.KIND_ARRIVED, MiPushReceiver.NOTIFY_ID_APP_UPDATE, ""));
        assertTrue(app.getSharedPreferences("settings.pref", Context.MODE_PRIVATE).getBoolean("force_update", false));
    }

    @Test
    public void thePatchPassThroughStartsThePatchCheck() throws Exception {
        // Sets the first seeded patch's for_version_code to 1 before the stub server starts.
        StandIn.start(seed -> seed.getAsJsonArray("patches").get(0).getAsJsonObject().addProperty("for_version_code", 1));
        deliver(PushChannel.KIND_PASS_THROUGH, 0, "THROUGH:download_patch");
        // The patch check finishes asynchronously, so this polls every 20 ms for up to 10 s until
        // a patch JSON is stored.
        long deadline = System.currentTimeMillis() + 10000;
        while (AppPrefs.INSTANCE.getLastPatchJson().isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertTrue(AppPrefs.INSTANCE.getLastPatchJson().contains("patch-2.apk"));
    }
}
