/*
 * Robolectric test walking from the mine tab to the followed designers list and back. MainActivity
 * opens on position 3, and its mine designers row starts MineFowllowDesignerListActivity, which
 * first shows its empty text. The list is paused while the designer page follows designer 1, and
 * the test waits until the list's presenter records the change. The list is then resumed, and the
 * designer's name must replace the empty text.
 */
package com.renvito.design.features.designer.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.renvito.design.R;
import com.renvito.design.features.BrowseHost;
import com.renvito.design.features.designer.presenter.MineFollowPopularDesignPresenter;
import com.renvito.design.features.designer.view.fragment.AbsDesignerListFragment;
import com.renvito.design.features.main.view.MainActivity;
import com.renvito.design.start.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The followed designers from the mine tab, empty at first and listed after a follow. */
@RunWith(RobolectricTestRunner.class)
public class MineFowllowDesignerListActivityTest {

    @Rule
    public final StandIn standIn = new StandIn();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void emptyAtFirstThenListsADesignerFollowedMeanwhile() {
        StandIn.logIn();
        // Position 3 opens MainActivity on the tab that holds ll_mine_designers.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("extra_position", 3)).setup().get();
        main.findViewById(R.id.ll_mine_designers).performClick();
        // The list is started through the application, so its intent is read from the
        // application's shadow.
        Intent toList = shadowOf(app).getNextStartedActivity();
        assertEquals(MineFowllowDesignerListActivity.class.getName(), toList.getComponent().getClassName());

        ActivityController<MineFowllowDesignerListActivity> list =
                Robolectric.buildActivity(MineFowllowDesignerListActivity.class, toList).setup();
        View root = list.get().getWindow().getDecorView();
        BrowseHost.waitUntil(() -> StandIn.shows(root, "还没有关注设计师"));
        assertTrue(StandIn.shows(root, "关注的设计师"));

        // The list is paused as when another screen covers it; 陈默 is expected only after the
        // resume below.
        list.pause();
        DesignerDetailActivity designer = DesignerDetailActivityTest.openFromProduct();
        DesignerDetailActivityTest.tap(designer.findViewById(R.id.btn_follow));
        // the list hears of the follow once the server has answered it
        MineFollowPopularDesignPresenter presenter = (MineFollowPopularDesignPresenter)
                ((AbsDesignerListFragment) list.get().mFragment).getPresenter();
        // Waiting for isFollowChanged before the resume makes sure the list reloads after the
        // server has the follow, not before.
        BrowseHost.waitUntil(presenter::isFollowChanged);
        designer.finish();
        list.resume();
        BrowseHost.waitUntil(() -> StandIn.shows(root, "陈默"));
        assertFalse(StandIn.shows(root, "还没有关注设计师"));
    }
}
