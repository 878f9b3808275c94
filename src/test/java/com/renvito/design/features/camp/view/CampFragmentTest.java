/*
 * Runs MainActivity on its camp tab against the ApiStubServer, with a seed changed per test. The
 * first bag gets an empty content_link, and its buyer_ids hold "1" only when the test wants it
 * bought. The unbought test checks the price bar, the redirect to login for a logged-out tap, and
 * that after logIn the buy tap starts a pay entry screen, which closes at once with a failure
 * toast. The bought test checks that the same tap opens the pay-result dialog with the bag's
 * title, price and groups instead.
 */
package com.renvito.design.features.camp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renvito.design.R;
import com.renvito.design.common.dialog.PayResultDialog;
import com.renvito.design.features.BrowseHost;
import com.renvito.design.features.main.view.MainActivity;
import com.renvito.design.features.user.view.LoginActivity;
import com.renvito.design.start.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The camp tab with its bag and WeChat pay (answered unpaid), and the pay-result dialog. */
@RunWith(RobolectricTestRunner.class)
public class CampFragmentTest {

    /**
     * Sets up and tears down the stub server state around each test.
     */
    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * Robolectric records the activities started through the app, and the tests read them from
     * here.
     */
    private final Application app = RuntimeEnvironment.getApplication();


    /** The bag without a content link, so the tab shows its own page and the buy bar. */
    private MainActivity campTab(boolean bought) throws Exception {
        // start takes a function that edits the seed JSON before the server answers with it.
        StandIn.start(seed -> {
            JsonObject bag = seed.getAsJsonArray("bags").get(0).getAsJsonObject();
            bag.addProperty("content_link", "");
            JsonArray buyers = new JsonArray();
            if (bought) {
                buyers.add("1");
            }
            // When not bought, buyer_ids is an empty array, so no one has bought the bag.
            bag.add("buyer_ids", buyers);
        });
        // Only the bought case logs in here, so the first test starts logged out and its first tap
        // goes to login.
        if (bought) {
            StandIn.logIn();
        }
        // extra_position 2 opens MainActivity on the tab at that index.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("extra_position", 2)).setup().get();
        TextView price = main.findViewById(R.id.camp_real_price_tv);
        // The price text is empty until the bag has arrived from the server, so waiting on it
        // means the tab has loaded.
        BrowseHost.waitUntil(() -> price.getText().length() > 0);
        return main;
    }

    @Test
    public void buyingAsksForLoginThenWeChatPayAnswersUnpaid() throws Exception {
        MainActivity main = campTab(false);
        assertEquals("￥99.0 立即报名", ((TextView) main.findViewById(R.id.camp_real_price_tv)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.camp_bottom_cl).getVisibility());

        main.findViewById(R.id.camp_buy_cl).performClick();
        // getNextStartedActivity also takes the login intent off the queue, so the later wait only
        // sees the pay intent.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        StandIn.logIn();
        main.findViewById(R.id.camp_buy_cl).performClick();
        // Paying goes through a network round trip, so the started screen is waited for rather
        // than read at once.
        BrowseHost.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent wechat = shadowOf(app).getNextStartedActivity();
        // The class is read from the intent, and the screen is built from that intent as the
        // device would start it.
        Activity payEntry = Robolectric.buildActivity(
                Class.forName(wechat.getComponent().getClassName()).asSubclass(Activity.class), wechat).setup().get();
        // The pay answer is unpaid, so the entry screen finishes during setup and shows the
        // failure toast.
        assertTrue(payEntry.isFinishing());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBoughtBagShowsThePayResultDialog() throws Exception {
        MainActivity main = campTab(true);
        assertEquals("添加老师微信", ((TextView) main.findViewById(R.id.camp_real_price_tv)).getText().toString());
        // For a bought bag the tap shows a dialog and starts no screen.
        main.findViewById(R.id.camp_buy_cl).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PayResultDialog && dialog.isShowing());
        assertEquals("设计营入营礼包", ((TextView) dialog.findViewById(R.id.pay_camp_title_tv)).getText().toString());
        assertEquals("￥99.0", ((TextView) dialog.findViewById(R.id.pay_camp_price_tv)).getText().toString());
        // The second entry of the group list.
        assertEquals("二群", ((ListView) dialog.findViewById(R.id.pay_course_lv)).getAdapter().getItem(1));
        // The close row dismisses the dialog.
        dialog.findViewById(R.id.pay_result_close_rl).performClick();
        assertFalse(dialog.isShowing());
    }
}
