/*
 * Checks the collections screen, opened with no extras, after the seeded user marks dailies 2 and
 * 5 over the API. The test waits for two rows and expects daily 5 above daily 2, with the empty
 * view hidden. It then clicks the lower row and reads the DailyActivity intent that starts, whose
 * parcelled model must carry id 2.
 */
package com.renvito.design.features.mine.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renvito.design.R;
import com.renvito.design.features.BrowseHost;
import com.renvito.design.features.daily.model.DailyModel;
import com.renvito.design.features.daily.view.DailyActivity;
import com.renvito.design.http.ApiService;
import com.renvito.design.http.ApiServiceFactory;
import com.renvito.design.start.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Collections, opened the way the mine tab opens it, listing the dailies the user favourited. */
@RunWith(RobolectricTestRunner.class)
public class MineCollectionsActivityTest {

    @Rule
    public final StandIn standIn = new StandIn();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void listsTheFavouritedDailiesNewestFirstAndOpensOne() {
        StandIn.logIn();
        ApiService api = ApiServiceFactory.getDefaultService();
        // The marks go through the API before the activity is built, so its first load already
        // holds both dailies.
        api.markDaily(2).toBlocking().single();
        api.markDaily(5).toBlocking().single();

        MineCollectionsActivity collections = Robolectric.buildActivity(MineCollectionsActivity.class).setup().get();
        RecyclerView list = collections.findViewById(R.id.recycler_view);
        // Rows appear only after the list loads, so the test waits for both before reading them.
        BrowseHost.waitUntil(() -> list.getChildCount() == 2);
        assertTrue(StandIn.shows(list.getChildAt(0), "日报第 5 期"));
        assertTrue(StandIn.shows(list.getChildAt(1), "日报第 2 期"));
        assertEquals(View.GONE, collections.findViewById(R.id.ll_empty_view).getVisibility());

        // Row 1 holds daily 2, so the intent it starts must name daily 2.
        list.getChildAt(1).performClick();
        Intent daily = shadowOf(app).getNextStartedActivity();
        assertEquals(DailyActivity.class.getName(), daily.getComponent().getClassName());
        assertEquals(2, ((DailyModel) daily.getParcelableExtra("extra_model")).getId());
    }
}
