package com.renvito.design.features.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.renvito.design.R;
import com.renvito.design.common.bus.BusHelper;
import com.renvito.design.common.event.CounterEvent;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.features.BrowseHost;
import com.renvito.design.features.camp.view.CampFragment;
import com.renvito.design.features.common.view.WebActivity;
import com.renvito.design.features.daily.view.DailyFragment;
import com.renvito.design.features.discover.view.DiscoverFragment;
import com.renvito.design.features.mine.view.MineFragment;
import com.renvito.design.start.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


/** Home tabs (switching, restore, extras, back, badge) and the splash ad refresh, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The StandIn rule runs around each test, so every test begins with its own seed.
     */
    @Rule
    public final StandIn standIn = new StandIn();

    private final Application app = RuntimeEnvironment.getApplication();



    private ActivityController<MainActivity> launch(Intent intent) {
        // setClass makes any given intent target MainActivity; setup() runs the activity up to
        // resumed.
        return Robolectric.buildActivity(MainActivity.class, intent.setClass(app, MainActivity.class)).setup();
    }

    /**
     * It relies on tabs being hidden rather than removed; it returns the first fragment that is
     * not hidden, or null if all are hidden.
     */
    private static Fragment shown(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void eachTabShowsTheStandInsData() {
        MainActivity main = launch(new Intent()).get();
        View root = main.getWindow().getDecorView();
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        assertTrue(shown(main) instanceof DailyFragment);
        BrowseHost.waitUntil(() -> StandIn.shows(root, "日报第 \\d+ 期"));

        tabs.getTabAt(1).select();
        BrowseHost.idle();
        assertTrue(shown(main) instanceof DiscoverFragment);
        BrowseHost.waitUntil(() -> StandIn.shows(root, "第 1 件好物的简介"));

        tabs.getTabAt(2).select();
        BrowseHost.idle();
        assertTrue(shown(main) instanceof CampFragment);
        // String.valueOf turns a null URL (nothing loaded yet) into "null", so endsWith returns
        // false instead of throwing.
        BrowseHost.waitUntil(() -> String.valueOf(shadowOf((android.webkit.WebView) main.findViewById(R.id.camp_web)).getLastLoadedUrl())
                .endsWith("/pages/camp.html"));

        tabs.getTabAt(3).select();
        BrowseHost.idle();
        assertTrue(shown(main) instanceof MineFragment);
        BrowseHost.waitUntil(() -> StandIn.shows(root, "设计营") && StandIn.shows(root, "设计招聘"));

        tabs.getTabAt(0).select();
        BrowseHost.idle();
        // After all four tabs have been shown there are still exactly four fragments, so switching
        // back reuses the existing ones.
        assertEquals(4, main.getSupportFragmentManager().getFragments().size());
        assertTrue(shown(main) instanceof DailyFragment);
    }

    @Test
    public void extrasPickTheTabAndTheUrlOpensTheWebPage() {
        // extra_position picks the starting tab and URL starts a WebActivity with the same URL.
        ActivityController<MainActivity> controller = launch(new Intent().putExtra("extra_position", 2)
                .putExtra("URL", "http://127.0.0.1/ad.html"));
        BrowseHost.idle();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/ad.html", web.getStringExtra("URL"));
        assertTrue(shown(controller.get()) instanceof CampFragment);

        // A new intent on the running activity also switches the tab; the selected TabLayout
        // position must follow.
        controller.newIntent(new Intent(app, MainActivity.class).putExtra("extra_position", 3));
        BrowseHost.idle();
        assertTrue(shown(controller.get()) instanceof MineFragment);
        assertEquals(3, ((TabLayout) controller.get().findViewById(R.id.tabs)).getSelectedTabPosition());
    }

    @Test
    public void recreationRestoresTheTabsWithoutDuplicates() {
        ActivityController<MainActivity> controller = launch(new Intent().putExtra("extra_position", 3));
        // After recreation there is one MineFragment rather than a restored copy plus a new one,
        // and the shown tab is Daily, not the launch extra's tab.
        controller.recreate();
        MainActivity main = controller.get();
        assertEquals(1, main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MineFragment).count());
        assertTrue(shown(main) instanceof DailyFragment);
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        MainActivity main = launch(new Intent()).get();
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        // The sleep outlasts the two-second window, so the next press only starts a new window,
        // and the third press, within it, finishes.
        Thread.sleep(2100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void theUnreadCounterShowsTheMineBadge() {
        MainActivity main = launch(new Intent()).get();
        View badge = main.findViewById(R.id.txt_message_count);
        assertEquals(View.GONE, badge.getVisibility());
        BusHelper.post(new CounterEvent(2));
        // The badge is asserted right after post(), so the event must be handled on the calling
        // thread; a count of 0 hides the badge again.
        assertEquals(View.VISIBLE, badge.getVisibility());
        BusHelper.post(new CounterEvent(0));
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void theSplashAdIsRefreshedAndAnEmptyListClearsIt() throws Exception {
        launch(new Intent());
        // The seed's splash ad has id 7; the prefs are updated in the background, so they are
        // polled.
        BrowseHost.waitUntil(() -> AppPrefs.INSTANCE.getAdSplashAppId() == 7);
        assertTrue(AppPrefs.INSTANCE.getAdSplashLinkUrl().endsWith("/pages/ad-1.html"));

        // Restarting with an empty "apps" list makes the next launch reset the stored ad id to -1.
        StandIn.start(seed -> seed.add("apps", new JsonArray()));
        launch(new Intent());
        BrowseHost.waitUntil(() -> AppPrefs.INSTANCE.getAdSplashAppId() == -1);
    }
}
