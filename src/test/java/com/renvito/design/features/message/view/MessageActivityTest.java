/*
 * A Robolectric test logs the seed user in, delivers a clicked comment push through the push
 * channel, and opens MessageActivity from the intent that push starts. It then checks the three
 * seed messages: a comment reply opens the comment detail, a notice opens a web page, and a third
 * row opens nothing. The right-hand drawable on the author view is shown on the reply before it is
 * opened and cleared after. openFromPush() is public and static, so it can be called from other
 * tests.
 */
package com.renvito.design.features.message.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvito.design.R;
import com.renvito.design.features.BrowseHost;
import com.renvito.design.features.comment.model.CommentModel;
import com.renvito.design.features.comment.view.CommentDetailActivity;
import com.renvito.design.features.common.view.WebActivity;
import com.renvito.design.receiver.MiPushReceiver;
import com.renvito.design.start.StandIn;
import com.renvito.design.stub.ApiStubServer;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushChannel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Messages, opened from a pushed comment notification, for the seed user 1. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @Rule
    public final StandIn standIn = new StandIn();

    /** Logs the seed user 1 in, pushes a comment notification, taps it and waits for the three messages. */
    public static RecyclerView openFromPush() {
        Application app = RuntimeEnvironment.getApplication();
        StandIn.logIn();
        // A clicked push with the comment notify id is what starts the message screen; its intent
        // is then read from the application's shadow.
        PushChannel.deliver(app, new MiPushMessage("", "", "", MiPushReceiver.NOTIFY_ID_COMMENT), PushChannel.KIND_CLICKED);
        BrowseHost.idle();
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView list = messages.findViewById(R.id.recycler_view);
        // It waits until exactly three rows are laid out, so the getChildAt indexes below line up
        // with the three seed messages.
        BrowseHost.waitUntil(() -> list.getChildCount() == 3);
        return list;
    }

    private static TextView author(RecyclerView list, int row) {
        return list.getLayoutManager().findViewByPosition(row).findViewById(R.id.tv_author);
    }

    @Test
    public void theCommentReplyAndTheNoticesOpenTheirTargets() {
        RecyclerView list = openFromPush();
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("阿杰", author(list, 0).getText().toString());
        assertEquals("回复了你：请问有现货吗？", ((TextView) list.getChildAt(0).findViewById(R.id.tv_author_tips)).getText().toString());
        // Index 2 of getCompoundDrawables is the right drawable: present on the reply, absent on
        // the last row.
        assertNotNull(author(list, 0).getCompoundDrawables()[2]);
        assertNull(author(list, 2).getCompoundDrawables()[2]);

        list.getChildAt(0).performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(CommentDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the comment model as a parcelable extra, and its id must match
        // the seed comment.
        assertEquals(3, ((CommentModel) detail.getParcelableExtra("extra_model")).getId());
        BrowseHost.idle();
        // After the reply is opened and the looper idled, its right drawable is removed.
        assertNull(author(list, 0).getCompoundDrawables()[2]);

        assertEquals("你的订单 NS0003 已发货", ((TextView) list.getChildAt(1).findViewById(R.id.tv_content)).getText().toString());
        list.getChildAt(1).performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The notice's link is under the stub server's base URL, so it is built from
        // ApiStubServer.url().
        assertEquals(ApiStubServer.url() + "pages/faq.html", web.getStringExtra("URL"));
        list.getChildAt(2).performClick();
        // The third row starts no activity when tapped.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
