package com.renvito.design.features.daily.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.drarivo.ui.stack.view.StackView;
import com.renvito.design.start.StandIn;
import com.renvito.design.R;
import com.renvito.design.features.BrowseHost;
import com.renvito.design.features.daily.model.DailyModel;
import com.renvito.design.features.daily.presenter.DailyPresenter;
import com.renvito.design.http.ApiServiceFactory;
import com.renvito.design.stub.ApiStubServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The daily tab as MainActivity adds it: a card stack of the server's dailies.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyFragmentTest {

    private AppCompatActivity activity;
    private DailyFragment fragment;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        fragment = (DailyFragment) DailyFragment.newInstance(false);
        activity = BrowseHost.host(fragment);
    }

    @After
    public void tearDown() {
        ApiStubServer.stop();
    }

    private List<DailyModel> dailies() {
        return ((DailyPresenter) fragment.getPresenter()).getDailyModels();
    }

    private static List<Integer> ids(List<DailyModel> dailies) {
        List<Integer> ids = new ArrayList<>();
        for (DailyModel daily : dailies) {
            ids.add(daily.getId());
        }
        return ids;
    }

    private static List<Integer> serverPage(int page) {
        JSONArray articles = ApiServiceFactory.getDefaultService().getArticles(page, false, 20, 0)
                .toBlocking().single().optJSONArray("articles");
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < articles.length(); i++) {
            ids.add(0, articles.optJSONObject(i).optInt("id"));
        }
        return ids;
    }

    @Test
    public void cardsShowTheDailiesAndTheTopCardOpensItsArticle() {
        StackView stack = activity.findViewById(R.id.stack_view);
        BrowseHost.waitUntil(() -> !dailies().isEmpty() && stack.getChildCount() > 0);

        // Each page is put in front in reverse, so the first card is the page's last daily.
        assertEquals(serverPage(1), ids(dailies()));
        stack.getChildAt(stack.getChildCount() - 1).performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(DailyActivity.class.getName(), opened.getComponent().getClassName());
        DailyModel daily = opened.getParcelableExtra("extra_model");
        assertEquals(dailies().get(0).getId(), daily.getId());
    }

    @Test
    public void loadingMorePutsTheNextPageInFrontUntilTheLastPage() throws Exception {
        BrowseHost.waitUntil(() -> !dailies().isEmpty());
        List<Integer> first = serverPage(1);
        List<Integer> second = serverPage(2);
        List<Integer> expected = new ArrayList<>(second);
        expected.addAll(first);

        fragment.loadMore();
        BrowseHost.waitUntil(() -> dailies().size() == expected.size());
        assertEquals(expected, ids(dailies()));

        // The second page is the last one: asking again loads nothing.
        assertFalse(((DailyPresenter) fragment.getPresenter()).hasMore());
        fragment.loadMore();
        Thread.sleep(300);
        BrowseHost.idle();
        assertEquals(expected, ids(dailies()));
    }
}
