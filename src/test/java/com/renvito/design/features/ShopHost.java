package com.renvito.design.features;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.renvito.design.start.StandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Test host for the shop screens: opens the screen the app just started, with the intent it
 * started it with, finds list rows by their text and answers the app's confirm dialogs.
 */
public final class ShopHost {

    private ShopHost() {
    }

    /** Waits for the next activity the app starts and creates it from that very intent. */
    public static <T extends Activity> T next(Class<T> screen) {
        return Robolectric.buildActivity(screen, started(screen)).setup().get();
    }

    /**
     * As next, but the way the device hands the intent over: when the manifest makes the screen
     * singleTask, the one already open takes it (onNewIntent) instead of a new one.
     */
    public static <T extends Activity> T next(Class<T> screen, T open) throws PackageManager.NameNotFoundException {
        Intent intent = started(screen);
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
        if (info.launchMode != ActivityInfo.LAUNCH_SINGLE_TASK) {
            return Robolectric.buildActivity(screen, intent).setup().get();
        }
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(open, intent);
        BrowseHost.idle();
        return open;
    }

    private static Intent started(Class<? extends Activity> screen) {
        BrowseHost.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Hands the result a finished screen set back to the screen that started it. */
    public static void returnTo(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        BrowseHost.idle();
    }

    /**
     * Waits for the row of the list that shows a text matching the regular expression, scrolling
     * down from the top to it.
     */
    public static View row(RecyclerView list, String text) {
        View[] found = new View[1];
        list.scrollToPosition(0);
        BrowseHost.waitUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (StandIn.shows(list.getChildAt(i), text)) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            list.scrollBy(0, list.getHeight() / 2);
            return false;
        });
        return found[0];
    }

    /** Checks the question of the confirm dialog on top and agrees. */
    public static void agree(String question) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(question, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        BrowseHost.idle();
    }
}
