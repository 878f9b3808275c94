/*
 * Builds a WheelView over four text items, lays it out 300 px wide with an unspecified height, and
 * drags it up by one item height using slow moves. A change listener records each change as
 * "old->new", and a scrolling listener stores the current item when scrolling finishes. finishedAt
 * is a one-slot array so the anonymous listener can write to it. Idling the main looper after the
 * release runs the settling scroll, after which item 1 must be current with exactly one change.
 */
package com.renvito.design.custom.views.wheel.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.renvito.design.custom.views.wheel.adapters.WheelAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Dragging the wheel up by one item height makes the next item current, tells the change
 * listeners, and reports the end of scrolling with that item current.
 */
@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    @Test
    public void dragByOneItemSelectsTheNextItem() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final WheelView wheel = new WheelView(activity);
        // The four labels are items 0 to 3, and item 0 is current at the start.
        wheel.setViewAdapter(new TextAdapter(activity, "00后", "95后", "90后", "85后"));
        activity.setContentView(wheel, new ViewGroup.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT));
        wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        wheel.layout(0, 0, 300, wheel.getMeasuredHeight());
        // The test takes the measured height as five visible rows, so a fifth of it is one item's
        // height.
        int itemHeight = wheel.getMeasuredHeight() / 5;

        final List<String> changes = new ArrayList<>();
        // Stays -1 unless onScrollingFinished is called.
        final int[] finishedAt = {-1};
        wheel.addChangingListener(new WheelChangeListener() {
            @Override
            public void onChanged(WheelView w, int oldValue, int newValue) {
                changes.add(oldValue + "->" + newValue);
            }
        });
        wheel.addScrollingListener(new WheelListener() {
            @Override
            public void onScrollingStarted(WheelView w) {
            }

            @Override
            public void onScrolling(WheelView w, int offset, int height) {
            }

            @Override
            public void onScrollingFinished(WheelView w) {
                finishedAt[0] = w.getCurrentItem();
            }
        });

        // An item height of zero would make the drag move nothing and pass nothing.
        assertTrue(itemHeight > 0);
        // Slow moves, so the release is no fling.
        float y = wheel.getMeasuredHeight() / 2f;
        // Down at half height at t=0, up by one item height at t=1000, release at t=2000: one item
        // per second is slow enough that the release only settles the wheel.
        send(wheel, MotionEvent.ACTION_DOWN, 0, y);
        send(wheel, MotionEvent.ACTION_MOVE, 1000, y - itemHeight);
        send(wheel, MotionEvent.ACTION_UP, 2000, y - itemHeight);
        // Runs the posted scrolling until the wheel settles and reports it has finished.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, wheel.getCurrentItem());
        assertEquals(1, changes.size());
        // Dragging up moves to the next index, so the single change is from 0 to 1.
        assertEquals("0->1", changes.get(0));
        assertEquals(1, finishedAt[0]);
    }

    private static void send(View view, int action, long time, float y) {
        // Every event has down time 0, so the three form one gesture; x 150 is the middle of the
        // 300 px width.
        MotionEvent event = MotionEvent.obtain(0, time, action, 150, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Supplies the item count and texts from the array given to it; getItemText expects an index
     * within that array.
     */
    private static class TextAdapter extends WheelAdapter {
        private final String[] items;

        TextAdapter(Context context, String... items) {
            // Each item uses the platform one-line list row with text1 as its text view; the other
            // arguments are passed on as they stand.
            super(context, android.R.layout.simple_list_item_1, android.R.id.text1, 0, 20, 14, 0xFF75D4DA, 0x99000000);
            this.items = items;
        }

        @Override
        public int getItemsCount() {
            return items.length;
        }

        @Override
        public CharSequence getItemText(int index) {
            return items[index];
        }
    }
}
