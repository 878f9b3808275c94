/*
 * Opens MainActivity on the mine tab, once logged out and once logged in as the seeded user. It
 * checks the header, the quit-login row and where the rows lead. mineTab builds the activity with
 * extra_position 3 and waits until the tab's 设计营 and 设计招聘 texts show. It then hands back the decor
 * view, which the tests search by text and by id. Logging out goes through the confirmation
 * dialog's positive button, after which the preferences and the header are read again.
 */
package com.renvito.design.features.mine.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.renvito.design.R;
import com.renvito.design.common.utils.AppPrefs;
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

/** The mine tab, logged out and logged in, opened through MainActivity's extra_position. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Rule
    public final StandIn standIn = new StandIn();

    private final Application app = RuntimeEnvironment.getApplication();



    private View mineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("extra_position", 3)).setup().get();
        View root = main.getWindow().getDecorView();
        // Both texts must show before returning, so every test reads a tab whose rows have
        // appeared.
        BrowseHost.waitUntil(() -> StandIn.shows(root, "设计营") && StandIn.shows(root, "设计招聘"));
        return root;
    }

    @Test
    public void loggedOutTheHeaderAsksToLogInAndRowsNeedLogin() {
        View root = mineTab();
        assertTrue(StandIn.shows(root, "点击登录"));
        assertEquals(View.GONE, root.findViewById(R.id.ll_quit_login).getVisibility());
        // When logged out, a row that needs a user starts LoginActivity instead of its own screen.
        root.findViewById(R.id.ll_mine_orders).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedInShowsTheUserAndLogsOut() {
        // Logging in before the activity is built lets the header load the user's name when the
        // tab is created.
        StandIn.logIn();
        View root = mineTab();
        BrowseHost.waitUntil(() -> StandIn.shows(root, "小林"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_quit_login).getVisibility());

        root.findViewById(R.id.ll_mine_collections).performClick();
        assertEquals(MineCollectionsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        root.findViewById(R.id.ll_quit_login).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work queued by the dialog button, so the logout has
        // taken effect before the preferences and header are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppPrefs.INSTANCE.isLoggedIn());
        assertTrue(StandIn.shows(root, "点击登录"));
        assertEquals(View.GONE, root.findViewById(R.id.ll_quit_login).getVisibility());
    }
}
