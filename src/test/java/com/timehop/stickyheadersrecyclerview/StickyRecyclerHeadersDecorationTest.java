package com.timehop.stickyheadersrecyclerview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommend list's date headers (RecommendWidthHeaderAdapter): rows sharing a date share one
 * header, which sticks to the top while its rows scroll under it. Rows are 50 px, headers 20 px,
 * three rows per date.
 */
@RunWith(RobolectricTestRunner.class)
public class StickyRecyclerHeadersDecorationTest {

    private final List<String> drawn = new ArrayList<>();
    private int headersMade;

    /** Remembers where a header is drawn: the decoration translates the canvas to its top. */
    private static class RecordingCanvas extends Canvas {
        float top;

        @Override public void translate(float dx, float dy) {
            top = dy;
        }
    }

    private class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
            implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

        @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = new View(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
            return new RecyclerView.ViewHolder(row) {};
        }

        @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override public int getItemCount() {
            return 12;
        }

        @Override public long getHeaderId(int position) {
            return position / 3;
        }

        @Override public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            headersMade++;
            View header = new View(parent.getContext()) {
                @Override public void draw(Canvas canvas) {
                    drawn.add(getTag() + "@" + (int) ((RecordingCanvas) canvas).top);
                }
            };
            header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20));
            return new RecyclerView.ViewHolder(header) {};
        }

        @Override public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
            holder.itemView.setTag("date" + getHeaderId(position));
        }
    }

    private List<String> draw(StickyRecyclerHeadersDecoration decoration, RecyclerView list) {
        drawn.clear();
        decoration.onDrawOver(new RecordingCanvas(), list, new RecyclerView.State());
        return new ArrayList<>(drawn);
    }

    @Test public void headersLeaveRoomStickAndGetPushedUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        Adapter adapter = new Adapter();
        list.setAdapter(adapter);
        StickyRecyclerHeadersDecoration decoration = new StickyRecyclerHeadersDecoration(adapter);
        list.addItemDecoration(decoration);
        list.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 200, 300);

        // Room above the first row of each date only.
        assertEquals(20, list.getChildAt(0).getTop());
        assertEquals(70, list.getChildAt(1).getTop());
        assertEquals(190, list.getChildAt(3).getTop());
        assertEquals(List.of("date0@0", "date1@170"), draw(decoration, list));

        // Scrolled into the first date: its header stays at the top edge.
        list.scrollBy(0, 60);
        assertEquals(List.of("date0@0", "date1@110", "date2@280"), draw(decoration, list));

        // The second date's header reaches the first one and pushes it up.
        list.scrollBy(0, 100);
        assertEquals(List.of("date0@-10", "date1@10", "date2@180"), draw(decoration, list));

        // Kept header views are made again only after invalidateHeaders().
        int made = headersMade;
        draw(decoration, list);
        assertEquals(made, headersMade);
        decoration.invalidateHeaders();
        draw(decoration, list);
        assertEquals(made + 3, headersMade);
    }
}
