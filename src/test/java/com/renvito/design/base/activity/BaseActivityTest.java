/*
 * Robolectric tests of BaseActivity behaviour through concrete screens: a tips screen that closes
 * itself on a timer, and the edge swipe that finishes only screens with swipe back. swipe builds a
 * down, move and up sequence across fractions of the decor view width and dispatches it straight
 * to the activity.
 */
package com.renvito.design.base.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.test.core.app.ApplicationProvider;

import com.renvito.design.features.comment.model.LocalImageModel;
import com.renvito.design.features.comment.view.PublishEvaluationPreviewImageActivity;
import com.renvito.design.features.discover.view.GoodEvaluateTipsActivity;
import com.renvito.design.features.mine.aftersales.view.AfterSalesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

/**
 * BaseActivity through its own screens: the main handler, and the left-edge swipe that closes only
 * swipe-back screens.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void tipsCloseThemselvesThroughTheMainHandlerAfterFourSeconds() {
        GoodEvaluateTipsActivity tips = Robolectric.setupActivity(GoodEvaluateTipsActivity.class);

        // 3.9 s, then another 0.2 s, brackets the 4 s delay: the screen must still be open just
        // before it and finished just after.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertFalse(tips.isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(tips.isFinishing());
    }

    @Test
    public void aSwipeFromTheLeftEdgeClosesOnlySwipeBackScreens() {
        AfterSalesActivity afterSales = Robolectric.setupActivity(AfterSalesActivity.class);
        // From 50% to 95% of the width: a long rightward move that does not start at the left
        // edge.
        swipe(afterSales, 0.5f, 0.95f);
        assertFalse("a swipe starting mid-screen is not a swipe back", afterSales.isFinishing());
        // From 0 to 90%: it starts at the very edge and crosses most of the width.
        swipe(afterSales, 0f, 0.9f);
        assertTrue(afterSales.isFinishing());

        // A title-bar screen without swipe back stays open.
        ArrayList<LocalImageModel> images = new ArrayList<>();
        images.add(new LocalImageModel());
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PublishEvaluationPreviewImageActivity.class)
                .putParcelableArrayListExtra("extra_models", images);
        PublishEvaluationPreviewImageActivity preview =
                Robolectric.buildActivity(PublishEvaluationPreviewImageActivity.class, intent).setup().get();
        swipe(preview, 0f, 0.9f);
        assertFalse(preview.isFinishing());
    }

    /**
     * A horizontal swipe between two fractions of the window width.
     */
    private static void swipe(BaseActivity activity, float from, float to) {
        // Fractions are scaled by the laid-out decor width, so for example 0.9 of a 320 px window
        // is 288 px.
        int width = activity.getWindow().getDecorView().getWidth();
        float fromX = from * width;
        float toX = to * width;
        // All three events share this down time; their event times step 50 ms apart, so the
        // gesture lasts 100 ms.
        long t = SystemClock.uptimeMillis();
        // y drifts only from 300 to 320, so the gesture stays mostly horizontal.
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 310, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 320, 0));
    }
}
