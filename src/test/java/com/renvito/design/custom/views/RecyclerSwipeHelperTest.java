/*
 * Tests the load-more support that RecyclerSwipeHelper's builder attaches to a 400x400 px
 * RecyclerView of 100 px rows. The listener counts onLoadMore calls and answers isLoading and
 * hasLoadedAllItems from two fields, which the tests flip between scrolls. setUp sets the adapter
 * before build(), and the third test sets it after, so the helper must wrap an adapter that
 * arrives late. layout() idles the main looper before measuring and laying out by hand, so work
 * the helper posted has run before the rows are placed.
 */
package com.renvito.design.custom.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Load-more: the next page is asked for once the list is scrolled near its end, but not while a
 * page is loading nor after the last page; the loading row is added also to an adapter set after
 * build() and goes away with the last page.
 */
@RunWith(RobolectricTestRunner.class)
public class RecyclerSwipeHelperTest {

    private RecyclerView recyclerView;
    private RowsAdapter adapter;
    private int loadMoreCalls;
    /**
     * Read by the listener on each check: while true, a scroll to the end must not ask for a page.
     */
    private boolean loading;
    /**
     * While true the helper must neither ask for a page nor keep its loading row.
     */
    private boolean allLoaded;

    /**
     * Both built helpers share this listener, and its answers are checked before onLoadMore is
     * called.
     */
    private final RecyclerSwipeHelper.RecyclerViewBuilder.LoadMoreListener listener =
            new RecyclerSwipeHelper.RecyclerViewBuilder.LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    loadMoreCalls++;
                }

                @Override
                public boolean isLoading() {
                    return loading;
                }

                @Override
                public boolean hasLoadedAllItems() {
                    return allLoaded;
                }
            };

    @Before
    public void setUp() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new RowsAdapter(20);
        recyclerView.setAdapter(adapter);
        activity.setContentView(recyclerView, new ViewGroup.LayoutParams(400, 400));
        // The preload count sets how near the end the list must be before it asks; with 20 rows of
        // 100 px in a 400 px view, only a scroll close to the 2000 px end can reach it.
        RecyclerSwipeHelper.RecyclerViewBuilder.with(recyclerView, listener).setPreloadCount(2).build();
        layout();
    }

    private void layout() {
        // Idling first runs anything build() posted before rows are measured.
        shadowOf(Looper.getMainLooper()).idle();
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 400, 400);
    }

    @Test
    public void asksForTheNextPageOnlyNearTheEnd() {
        // After 100 px the view shows roughly rows 1 to 5 of 20, far from the end, so no call.
        recyclerView.scrollBy(0, 100);
        assertEquals(0, loadMoreCalls);

        // The total of 1600 px brings the bottom edge to 2000 px, the end of the 20 rows, and the
        // single scroll gives exactly one call.
        recyclerView.scrollBy(0, 1500);
        assertEquals(1, loadMoreCalls);
    }

    @Test
    public void doesNotAskWhileLoadingOrAfterTheLastPage() {
        // The scroll reaches the end, but isLoading is true, so onLoadMore is held back.
        loading = true;
        recyclerView.scrollBy(0, 1600);
        assertEquals(0, loadMoreCalls);

        loading = false;
        allLoaded = true;
        // The data change and new layout make the helper check hasLoadedAllItems again: the
        // loading row must go and no page may be asked for.
        adapter.notifyDataSetChanged();
        layout();
        assertEquals(0, loadMoreCalls);
        // The loading row after the 20 rows is gone once all items are loaded.
        assertEquals(20, recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void addsTheLoadingRowToAnAdapterSetAfterBuild() {
        // The second list is added to the same parent so it is attached to the window like the
        // first.
        RecyclerView late = new RecyclerView(recyclerView.getContext());
        late.setLayoutManager(new LinearLayoutManager(late.getContext()));
        ((ViewGroup) recyclerView.getParent()).addView(late);
        // build() runs before any adapter is set, so the helper must notice the adapter set on the
        // next line.
        RecyclerSwipeHelper.RecyclerViewBuilder.with(late, listener).build();
        late.setAdapter(new RowsAdapter(3));
        // Idling runs any wrapping the helper posted when the adapter changed.
        shadowOf(Looper.getMainLooper()).idle();

        // The 3 rows plus the one loading row give 4; allLoaded is still false here.
        assertEquals(4, late.getAdapter().getItemCount());
    }

    /**
     * Gives blank rows 100 px high, so 20 rows make 2000 px, five times the 400 px view.
     */
    private static class RowsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int count;

        RowsAdapter(int count) {
            this.count = count;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = new View(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }
}
