/*
 * Robolectric tests for the daily tab: setUp prepares StandIn, creates the fragment with
 * newInstance(false) and hosts it through BrowseHost, and tearDown stops ApiStubServer after each
 * test. The tests compare the presenter's list of dailies with ids and titles fetched straight
 * from the API, then tap or throw the StackView's cards. topTitle and swipeLeft are static and
 * package-visible, so other tests in this package can walk the stack the same way.
 */
package com.renvito.design.features.daily.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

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

import java.time.Duration;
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
        // newInstance returns a broader type, hence the cast to DailyFragment.
        fragment = (DailyFragment) DailyFragment.newInstance(false);
        activity = BrowseHost.host(fragment);
    }

    @After
    public void tearDown() {
        ApiStubServer.stop();
    }

    /**
     * Reads the presenter's live list, so every call reflects any page loaded since the last one.
     */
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

    /**
     * Inserting each id at index 0 reverses the page: for server ids 1, 2, 3 it returns 3, 2, 1,
     * the order the fragment keeps them in.
     */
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
        // Both the data and the stack's children are awaited, since the cards are added after the
        // list fills.
        BrowseHost.waitUntil(() -> !dailies().isEmpty() && stack.getChildCount() > 0);

        // Each page is put in front in reverse, so the top card is the list's last daily.
        assertEquals(serverPage(1), ids(dailies()));
        // The last child is drawn over the others, so it is the top card.
        stack.getChildAt(stack.getChildCount() - 1).performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(DailyActivity.class.getName(), opened.getComponent().getClassName());
        DailyModel daily = opened.getParcelableExtra("extra_model");
        // The opened daily must be the list's last element, the one on the top card.
        assertEquals(dailies().get(dailies().size() - 1).getId(), daily.getId());
    }

    /** The title on the stack's top card, or null once every card has gone. */
    static String topTitle(StackView stack) {
        // With children stacked in order, the top card is the child at the highest index; an empty
        // stack gives null, which ends the swipe loop of the test below.
        View top = stack.getChildCount() > 0 ? stack.getChildAt(stack.getChildCount() - 1) : null;
        return top == null ? null : ((TextView) top.findViewById(R.id.title_txt)).getText().toString();
    }

    /** A finger throws the top card out to the left; the next page, if asked for, has come. */
    static void swipeLeft(StackView stack) {
        // The finger goes down at 85% of the width and moves 10% left every 16 ms for 7 steps, to
        // 15% (0.85 − 7 × 0.1). It lifts there at 128 ms, a leftward throw across 70% of the
        // stack.
        float y = stack.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        stack.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, stack.getWidth() * 0.85f, y, 0));
        for (int i = 1; i <= 7; i++) {
            stack.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, stack.getWidth() * (0.85f - i * 0.1f), y, 0));
        }
        stack.dispatchTouchEvent(MotionEvent.obtain(t, t + 128, MotionEvent.ACTION_UP, stack.getWidth() * 0.15f, y, 0));
        // Idling the main looper 400 ms lets the throw animation run so the card has left before
        // the next read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // load_more_view sits outside the stack, so it is looked up from the root view.
        View loadingMore = stack.getRootView().findViewById(R.id.load_more_view);
        BrowseHost.waitUntil(() -> loadingMore.getVisibility() != View.VISIBLE);
    }

    @Test
    public void theNewestDailyIsOnTopAndSwipingGoesOnIntoTheNextPageOnce() {
        StackView stack = activity.findViewById(R.id.stack_view);
        BrowseHost.waitUntil(() -> stack.getChildCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the loading cards go
        List<String> expected = new ArrayList<>();
        // Titles of pages 1 and 2 are collected in server order, which is the order the cards must
        // come off the stack.
        for (int page = 1; page <= 2; page++) {
            JSONArray articles = ApiServiceFactory.getDefaultService().getArticles(page, false, 20, 0)
                    .toBlocking().single().optJSONArray("articles");
            for (int i = 0; i < articles.length(); i++) {
                expected.add(articles.optJSONObject(i).optString("title"));
            }
        }

        List<String> shown = new ArrayList<>();
        // The size bound stops the loop one card past the expected count, so a stack that keeps
        // refilling ends in a failed assertion instead of looping forever.
        while (topTitle(stack) != null && shown.size() <= expected.size()) {
            shown.add(topTitle(stack));
            swipeLeft(stack);
        }
        assertEquals("日报第 1 期", shown.get(0));
        assertEquals(expected, shown);
    }

    @Test
    public void loadingMorePutsTheNextPageInFrontUntilTheLastPage() throws Exception {
        BrowseHost.waitUntil(() -> !dailies().isEmpty());
        List<Integer> first = serverPage(1);
        List<Integer> second = serverPage(2);
        // The second page sits in front of the first: with page 1 reversed as [3, 2, 1] and page 2
        // as [6, 5, 4], the list must read [6, 5, 4, 3, 2, 1].
        List<Integer> expected = new ArrayList<>(second);
        expected.addAll(first);

        // loadMore is called directly, bypassing a swipe, and the wait ends once the list has
        // grown to both pages.
        fragment.loadMore();
        BrowseHost.waitUntil(() -> dailies().size() == expected.size());
        assertEquals(expected, ids(dailies()));

        // The second page is the last one: asking again loads nothing.
        assertFalse(((DailyPresenter) fragment.getPresenter()).hasMore());
        fragment.loadMore();
        // The pause gives any request the second call might start time to come back before the
        // list is checked as unchanged.
        Thread.sleep(300);
        BrowseHost.idle();
        assertEquals(expected, ids(dailies()));
    }
}
