package com.renvito.design.features.daily.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

/** Y4: the share-and-favourite dialog of a daily article, opened from its "more" button. */
@RunWith(RobolectricTestRunner.class)
public class ShareAndMarkActivityTest {

    @Rule
    public final StandIn standIn = new StandIn();

    private static boolean favoredOnServer(int dailyId) {
        return ApiServiceFactory.getDefaultService().getArticle(dailyId).toBlocking().single().optInt("is_favored") == 1;
    }

    @Test
    public void aGuestsMarkIsDoneAfterLoginAndASecondTapUnmarks() {
        DailyArticleWebViewActivity article = DailyArticleWebViewActivityTest.open();
        article.findViewById(R.id.more_img).performClick();
        ShadowActivity.IntentForResult more = shadowOf(article).getNextStartedActivityForResult();
        assertEquals(2, more.requestCode);
        ShareAndMarkActivity dialog = Robolectric.buildActivity(ShareAndMarkActivity.class, more.intent).setup().get();
        TextView mark = dialog.findViewById(R.id.mark_txt);
        assertEquals("收藏", mark.getText().toString());

        dialog.findViewById(R.id.mark_box).performClick();
        ShadowActivity.IntentForResult toLogin = shadowOf(dialog).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());
        StandIn.logIn();
        // the login screen answers with the intent it was started with
        shadowOf(dialog).receiveResult(toLogin.intent, Activity.RESULT_OK, toLogin.intent);
        BrowseHost.waitUntil(() -> dialog.presenter.getModel().isMarked());
        assertTrue(favoredOnServer(1));
        assertEquals("已收藏", mark.getText().toString());

        dialog.findViewById(R.id.mark_box).performClick();
        BrowseHost.waitUntil(() -> !dialog.presenter.getModel().isMarked());
        assertFalse(favoredOnServer(1));
        assertEquals("收藏", mark.getText().toString());
    }
}
