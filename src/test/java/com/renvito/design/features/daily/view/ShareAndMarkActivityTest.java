/*
 * Robolectric tests for the share-and-favourite dialog of a daily. Each test opens daily 1 through
 * DailyArticleWebViewActivityTest.open(), clicks the more button and builds ShareAndMarkActivity
 * from the intent started for a result. A guest's tap on the mark box starts LoginActivity for a
 * result; the test logs in and returns RESULT_OK, after which the dialog favours daily 1, and a
 * second tap removes it. favoredOnServer reads the article back from the API, so the server's
 * state is checked apart from the dialog's model.
 */
package com.renvito.design.features.daily.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.widget.TextView;

import com.renvito.design.R;
import com.renvito.design.features.BrowseHost;
import com.renvito.design.features.user.view.LoginActivity;
import com.renvito.design.http.ApiServiceFactory;
import com.renvito.design.start.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The share-and-favourite dialog of a daily article, opened from its "more" button. */
@RunWith(RobolectricTestRunner.class)
public class ShareAndMarkActivityTest {

    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * True only when is_favored is exactly 1; optInt gives 0 when the field is missing.
     */
    private static boolean favoredOnServer(int dailyId) {
        return ApiServiceFactory.getDefaultService().getArticle(dailyId).toBlocking().single().optInt("is_favored") == 1;
    }

    @Test
    public void aGuestsMarkIsDoneAfterLoginAndASecondTapUnmarks() {
        DailyArticleWebViewActivity article = DailyArticleWebViewActivityTest.open();
        article.findViewById(R.id.more_img).performClick();
        ShadowActivity.IntentForResult more = shadowOf(article).getNextStartedActivityForResult();
        // The page starts this dialog with request code 2.
        assertEquals(2, more.requestCode);
        ShareAndMarkActivity dialog = Robolectric.buildActivity(ShareAndMarkActivity.class, more.intent).setup().get();
        TextView mark = dialog.findViewById(R.id.mark_txt);
        assertEquals("收藏", mark.getText().toString());

        // No user is logged in yet, so the tap starts LoginActivity instead of sending a request.
        dialog.findViewById(R.id.mark_box).performClick();
        ShadowActivity.IntentForResult toLogin = shadowOf(dialog).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());
        // The login must be in place before the result arrives, because the result is what makes
        // the dialog carry out the pending mark.
        StandIn.logIn();
        // the login screen answers with the intent it was started with
        shadowOf(dialog).receiveResult(toLogin.intent, Activity.RESULT_OK, toLogin.intent);
        // The model flag is awaited before the server and the label are checked, since the request
        // completes asynchronously.
        BrowseHost.waitUntil(() -> dialog.presenter.getModel().isMarked());
        assertTrue(favoredOnServer(1));
        assertEquals("已收藏", mark.getText().toString());

        // With the user now logged in, the second tap sends the unmark directly and the label
        // returns to 收藏.
        dialog.findViewById(R.id.mark_box).performClick();
        BrowseHost.waitUntil(() -> !dialog.presenter.getModel().isMarked());
        assertFalse(favoredOnServer(1));
        assertEquals("收藏", mark.getText().toString());
    }

    @Test
    public void aMarkDoneAfterLoginCanBeUndoneWhenTheAnswerComesAsACopy() {
        DailyArticleWebViewActivity article = DailyArticleWebViewActivityTest.open();
        article.findViewById(R.id.more_img).performClick();
        ShareAndMarkActivity dialog = Robolectric.buildActivity(ShareAndMarkActivity.class,
                shadowOf(article).getNextStartedActivityForResult().intent).setup().get();
        dialog.findViewById(R.id.mark_box).performClick();
        Intent toLogin = shadowOf(dialog).getNextStartedActivityForResult().intent;
        StandIn.logIn();
        // as on a device, the login screen's answer reaches the dialog as a copy
        Parcel parcel = Parcel.obtain();
        // Writing the intent into a Parcel and reading it back yields a new Intent with the same
        // contents, so the dialog cannot recognise the answer by object identity.
        toLogin.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent answer = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        shadowOf(dialog).receiveResult(toLogin, Activity.RESULT_OK, answer);
        BrowseHost.waitUntil(() -> dialog.presenter.getModel().isMarked());
        assertTrue(favoredOnServer(1));

        dialog.findViewById(R.id.mark_box).performClick();
        BrowseHost.waitUntil(() -> !dialog.presenter.getModel().isMarked());
        assertFalse(favoredOnServer(1));
    }
}
