/*
 * Sends made-up touch gestures to a 480x800 PTRefreshLayout holding one clickable content view,
 * and counts calls to the refresh listener. pull() sends a down at y 50, a 40 px move, a move to
 * the full distance and an up, all at x 100 and 10 ms apart. The listener is set after layout, so
 * only the gestures in the tests can call it.
 */
package com.renvito.design.custom.views.ptrefreshlayout;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Pull-to-refresh: a pull past the final offset calls the refresh listener once, a shorter pull
 * and a refresh started by code do not.
 */
@RunWith(RobolectricTestRunner.class)
public class PTRefreshLayoutTest {

    private PTRefreshLayout layout;
    private int refreshCalls;

    @Before
    public void setUp() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        layout = new PTRefreshLayout(activity);
        View content = new View(activity);
        // A clickable child takes ACTION_DOWN, so the layout only gets the pull if it intercepts
        // the later moves.
        content.setClickable(true);
        layout.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.setContentView(layout, new ViewGroup.LayoutParams(480, 800));
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);
        layout.setOnRefreshListener(new PTRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshCalls++;
            }
        });
    }

    private void pull(float distance) {
        long time = SystemClock.uptimeMillis();
        float y = 50;
        send(MotionEvent.ACTION_DOWN, time, y);
        // A short first move crosses the touch slop, so the drag has already begun when the long
        // move arrives.
        send(MotionEvent.ACTION_MOVE, time + 10, y + 40);
        send(MotionEvent.ACTION_MOVE, time + 20, y + distance);
        send(MotionEvent.ACTION_UP, time + 30, y + distance);
    }

    private void send(int action, long time, float y) {
        // Each event uses its own time as both down time and event time; metaState is 0.
        MotionEvent event = MotionEvent.obtain(time, time, action, 100, y, 0);
        layout.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void pullPastTheFinalOffsetRefreshes() {
        // The content follows half the finger distance.
        pull(layout.getFinalOffset() * 2 + 20);
        // A finger distance of twice the final offset plus 20 moves the content by the final
        // offset plus 10, past it, so the listener is called exactly once.
        assertEquals(1, refreshCalls);
    }

    @Test
    public void shortPullAndRefreshByCodeDoNotCallTheListener() {
        // A finger distance equal to the final offset moves the content only half that far, short
        // of it, so the listener is not called.
        pull(layout.getFinalOffset());
        assertEquals(0, refreshCalls);

        // Refreshing started from code shows the refresh state but must not call the listener.
        layout.setRefreshing(true);
        assertEquals(0, refreshCalls);
    }
}
