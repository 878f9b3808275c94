/*
 * Tests CommentAndShowActivity, a product's comment hub, opened with a ProductModel and
 * CommentType.PRODUCT against the ApiStubServer. Helpers read the server state back through
 * ApiService as bar-joined texts, so tests can compare what a screen shows with what was stored.
 * page() waits until a pager fragment of a given type has a view. sendAway and refreshAway start a
 * request and turn the ViewPager away before the answer arrives, to check that a late answer or
 * failure neither ends the app nor leaves the presenter loading. withoutCrash turns any exception
 * that reaches the main thread's handler into a test failure.
 */
package com.renvito.design.features.comment.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.renvito.design.R;
import com.renvito.design.base.fragment.AbsMvpFragment;
import com.renvito.design.features.BrowseHost;
import com.renvito.design.features.ShopHost;
import com.renvito.design.features.comment.model.CommentModel;
import com.renvito.design.features.comment.presenter.BaseCommentPresenter;
import com.renvito.design.features.comment.presenter.CommentAndShowPresenter;
import com.renvito.design.features.comment.presenter.CommentListPresenter;
import com.renvito.design.features.product.model.ProductModel;
import com.renvito.design.features.user.view.LoginActivity;
import com.renvito.design.http.ApiService;
import com.renvito.design.http.ApiServiceFactory;
import com.renvito.design.start.StandIn;
import com.renvito.design.stub.ApiStubServer;
import com.renvito.design.wxapi.WXEntryActivity;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The comment hub of a product, opened with the extras the product detail gives, its tabs,
 * and the comment thread it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentAndShowActivityTest {

    /**
     * Sets up and tears down the stub server state around each test.
     */
    @Rule
    public final StandIn standIn = new StandIn();

    private static final Application app = RuntimeEnvironment.getApplication();

    private static ApiService api() {
        return ApiServiceFactory.getDefaultService();
    }

    /** The texts of the product's top comments on the stand-in, each followed by a bar. */
    private static String onServer(String productId) {
        // Reads only page 1 of up to 20; the tests expect the newest comment first on it.
        return texts(api().getProductComments(productId, 1, 20).toBlocking().single().optJSONArray("comments"));
    }

    /** The texts of the comment's replies on the stand-in, each followed by a bar. */
    private static String replies(int commentId) {
        // Replies are read the same way, page 1 of up to 20 for the given comment id.
        return texts(api().getCommentReplies(commentId, 1, 20).toBlocking().single().optJSONArray("comments"));
    }

    /**
     * Builds "a|b|" with a trailing bar, and "" for an empty array, so a single-comment product
     * compares equal to "text|".
     */
    private static String texts(JSONArray comments) {
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < comments.length(); i++) {
            texts.append(comments.optJSONObject(i).optString("content")).append('|');
        }
        return texts.toString();
    }

    private static CommentAndShowActivity hub(String productId) {
        // Loads the product detail from the server and parses it into the model the hub expects as
        // its extra.
        ProductModel product = ProductModel.parse(api().productDetail(productId).toBlocking().single());
        return Robolectric.buildActivity(CommentAndShowActivity.class, new Intent(app, CommentAndShowActivity.class)
                .putExtra("extra_model", product)
                .putExtra("extra_comment_type", CommentAndShowPresenter.CommentType.PRODUCT)).setup().get();
    }

    /**
     * The pager creates its fragments over time, so this waits until one of the type exists and
     * has a view; if several match, the last one found wins.
     */
    private static View page(CommentAndShowActivity hub, Class<? extends Fragment> type) {
        View[] found = new View[1];
        BrowseHost.waitUntil(() -> {
            for (Fragment page : hub.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(page) && page.getView() != null) {
                    found[0] = page.getView();
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The hub of product 101, which has evaluations, at its first tab, for the seed user 小林. */
    private static View firstTab() {
        // Logs in before the hub is built, so the hub opens logged in.
        StandIn.logIn();
        return page(hub("101"), AllCommentShowFragment.class);
    }

    private static void send(View page, String text) {
        ((EditText) page.findViewById(R.id.txt_edit)).setText(text);
        page.findViewById(R.id.tv_send).performClick();
        BrowseHost.idle();
    }

    /** Opens the row's more menu and taps its entry with this text. */
    private static void menu(View row, int moreId, String entry) {
        // The more button opens a popup in its own window, so every window's root view is searched
        // for the first ListView in it.
        row.findViewById(moreId).performClick();
        BrowseHost.idle();
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            ListView list = window instanceof ViewGroup ? (ListView) firstList((ViewGroup) window) : null;
            // Windows not shown are skipped, so a menu that is no longer visible is not used.
            for (int i = 0; list != null && window.isShown() && i < list.getAdapter().getCount(); i++) {
                if (entry.equals(list.getAdapter().getItem(i))) {
                    // A null view with the position as id fires the list's item listener as a tap
                    // would.
                    list.performItemClick(null, i, i);
                    BrowseHost.idle();
                    return;
                }
            }
        }
        // Reached when no shown list holds the entry.
        throw new AssertionError("no menu entry " + entry);
    }

    private static View firstList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Depth-first: a ListView is returned before its children are searched, and nested
            // groups are searched in child order.
            View found = child instanceof ListView ? child : child instanceof ViewGroup ? firstList((ViewGroup) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Turns the hub's pager to the tab at this index at once. */
    private static void turnTo(CommentAndShowActivity hub, int tab) {
        ((ViewPager) hub.findViewById(R.id.comment_show_view_pager)).setCurrentItem(tab, false);
    }

    /** The presenter of the hub's page of this type. */
    private static BaseCommentPresenter<?> presenter(CommentAndShowActivity hub, Class<? extends AbsMvpFragment> type) {
        // Returns the presenter of the first fragment of the type, cast to the comment presenter
        // base.
        for (Fragment page : hub.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                return (BaseCommentPresenter<?>) ((AbsMvpFragment) page).getPresenter();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** Sends the text from the page of this type and turns to the tab at away before the answer is in. */
    private static BaseCommentPresenter<?> sendAway(CommentAndShowActivity hub, Class<? extends AbsMvpFragment> type, String text, int away) {
        // Waiting for the page's view and its seeded row means the first page is in before the
        // send.
        View page = page(hub, type);
        BaseCommentPresenter<?> presenter = presenter(hub, type);
        ShopHost.row(page.findViewById(R.id.comment_show_rv), "质量很好，颜色也正。");
        ((EditText) page.findViewById(R.id.txt_edit)).setText(text);
        page.findViewById(R.id.tv_send).performClick();
        // Turns away straight after the tap, with no idling, so the answer arrives while the page
        // is off screen.
        turnTo(hub, away);
        return presenter;
    }

    /** Refreshes the page of this type as a pull does and turns to the tab at away before the answer is in. */
    private static void refreshAway(CommentAndShowActivity hub, Class<? extends AbsMvpFragment> type, int away) {
        // The seeded row is waited for so the page has finished its first load.
        ShopHost.row(page(hub, type).findViewById(R.id.comment_show_rv), "质量很好，颜色也正。");
        BaseCommentPresenter<?> presenter = presenter(hub, type);
        // The refresh is started only when no earlier load is pending, so it is the only request
        // in flight.
        BrowseHost.waitUntil(() -> !presenter.isLoading());
        // Calls refresh directly, as a pull would start it.
        presenter.refresh();
        turnTo(hub, away);
        // the page loads again once the answer is in
        BrowseHost.waitUntil(() -> !presenter.isLoading());
    }

    /** The hub on its 评论 tab once its rows are in, with the stand-in stopped so every request fails. */
    private static CommentAndShowActivity hubOnCommentsTabWithStandInStopped() {
        // The page view's context is the hub activity itself.
        CommentAndShowActivity hub = (CommentAndShowActivity) firstTab().getContext();
        // Index 2 holds CommentFragment, 0 AllCommentShowFragment and 1 EvaluationFragment, as the
        // tests use them.
        turnTo(hub, 2);
        ShopHost.row(page(hub, CommentFragment.class).findViewById(R.id.comment_show_rv), "质量很好，颜色也正。");
        // Stopped only after the rows are in, so the first load succeeded and every later request
        // fails.
        ApiStubServer.stop();
        return hub;
    }

    /**
     * Runs the steps, failing on an exception that reaches the main thread's handler: the device
     * ends the app on one, where this host only prints it.
     */
    private static void withoutCrash(Runnable steps) {
        // The test thread runs the main looper here, so callbacks that throw reach this thread's
        // handler.
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler printing = main.getUncaughtExceptionHandler();
        main.setUncaughtExceptionHandler((thread, e) -> {
            // Rethrowing as an AssertionError fails the test at the point where the device would
            // end the app.
            throw new AssertionError("the app ends", e);
        });
        try {
            steps.run();
        } finally {
            // The printing handler is put back even when the steps fail, so later tests are not
            // affected.
            main.setUncaughtExceptionHandler(printing);
        }
    }

    /** Runs the main looper for a second, long enough for a request to the stopped stand-in to fail. */
    private static void idleASecond() {
        // The time condition makes waitUntil idle the main looper every 10 ms for one second.
        long until = System.currentTimeMillis() + 1000;
        BrowseHost.waitUntil(() -> System.currentTimeMillis() > until);
    }

    @Test
    public void theFirstTabPostsRepliesReportsAndDeletes() {
        View all = firstTab();
        RecyclerView list = all.findViewById(R.id.comment_show_rv);
        // The seeded first page is waited for before the server's list is read as the starting
        // state.
        ShopHost.row(list, "质量很好，颜色也正。");
        String before = onServer("101");

        // An empty text is sent first; the toast count below shows it neither posts nor toasts.
        send(all, "");
        send(all, "这把椅子有多高？");
        ShopHost.row(list, "这把椅子有多高？");
        // The new comment must come first, with all earlier comments after it unchanged.
        BrowseHost.waitUntil(() -> onServer("101").equals("这把椅子有多高？|" + before));
        // only the text was sent: one answer, and that a success
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

        // a tap on 阿杰's comment replies to it; its menu reports it
        ShopHost.row(list, "质量很好，颜色也正。").findViewById(R.id.comment_show_item_rl).performClick();
        BrowseHost.idle();
        // The hint names the author of the tapped comment, so the next send becomes a reply to it.
        assertEquals("回复 阿杰：", ((TextView) all.findViewById(R.id.txt_edit)).getHint().toString());
        send(all, "确实不错");
        // A regular expression is used because the row shows more text before the reply.
        ShopHost.row(list, ".*确实不错");
        // The reply must be stored under comment 1.
        BrowseHost.waitUntil(() -> replies(1).contains("确实不错|"));
        menu(ShopHost.row(list, "质量很好，颜色也正。"), R.id.comment_show_item_more_iv, "举报");
        // The report is answered by the server later, so the test waits for the toast instead of
        // asserting at once.
        BrowseHost.waitUntil(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));

        // Back to the top, where the test's own comment is first.
        list.scrollToPosition(0);
        menu(ShopHost.row(list, "这把椅子有多高？"), R.id.comment_show_item_more_iv, "删除");
        BrowseHost.waitUntil(() -> !onServer("101").contains("这把椅子有多高？"));
        // The deleted comment must leave the list as well as the server.
        assertFalse(StandIn.shows(list, "这把椅子有多高？"));
    }

    @Test
    public void aLoggedOutSendGoesToLoginAndPostsAfter() {
        // No logIn here, so the hub for product 102 opens logged out.
        CommentAndShowActivity hub = hub("102");
        View comments = page(hub, CommentFragment.class);
        send(comments, "有没有别的颜色？");
        // A send while logged out starts LoginActivity instead of posting.
        LoginActivity login = ShopHost.next(LoginActivity.class);
        login.findViewById(R.id.weixin_box).performClick();
        // Building the screen the login button started completes the login, after which the login
        // screen finishes.
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        BrowseHost.waitUntil(login::isFinishing);
        // Handing back the login result keeps the typed text, and the user sends again.
        ShopHost.returnTo(hub, login);

        assertEquals("有没有别的颜色？", ((TextView) comments.findViewById(R.id.txt_edit)).getText().toString());
        comments.findViewById(R.id.tv_send).performClick();
        ShopHost.row(comments.findViewById(R.id.comment_show_rv), "有没有别的颜色？");
        // Product 102 has only this comment, so the server list equals this one text.
        BrowseHost.waitUntil(() -> onServer("102").equals("有没有别的颜色？|"));
    }

    @Test
    public void theThreadListsTheRepliesAndTakesAReplyToAReply() {
        View all = firstTab();
        CommentAndShowActivity hub = (CommentAndShowActivity) all.getContext();
        RecyclerView list = all.findViewById(R.id.comment_show_rv);
        // A tap on the reply count opens the thread for that comment.
        ShopHost.row(list, "请问有现货吗？").findViewById(R.id.comment_show_total_reply_tv).performClick();
        CommentDetailActivity thread = ShopHost.next(CommentDetailActivity.class);
        RecyclerView replies = thread.findViewById(R.id.rv_comment);
        // the first page replaces the replies the thread opened with: reply once it is in
        BrowseHost.idle();
        BrowseHost.waitUntil(() -> !((CommentListPresenter) thread.getPresenter()).isLoading());

        // A tap on a reply makes its author the target of the next send.
        ShopHost.row(replies, "有现货，今天下单明天发。").performClick();
        assertEquals("回复 阿杰：", ((TextView) thread.findViewById(R.id.txt_edit)).getHint().toString());
        // The thread is an activity, so its decor view is the page whose edit box and send button
        // are used.
        send(thread.getWindow().getDecorView(), "好的，马上下单");
        ShopHost.row(replies, ".*好的，马上下单");
        // The reply to a reply is stored among comment 3's replies.
        BrowseHost.waitUntil(() -> replies(3).contains("好的，马上下单|"));
        // the thread counts the reply once the stand-in's answer is in
        CommentModel top = ((CommentListPresenter) thread.getPresenter()).getComment();
        // The count becomes 2 once the server has answered.
        BrowseHost.waitUntil(() -> top.getmBottomCommentCount() == 2);

        // back in the list the comment shows the new reply count
        thread.finish();
        // The finished thread's result goes back to the hub, which must show the new count in the
        // list.
        ShopHost.returnTo(hub, thread);
        assertTrue(StandIn.shows(ShopHost.row(list, "请问有现货吗？"), "共2条回复"));
    }

    @Test
    public void theEvaluationTabShowsTheReviewsAndPreviewsTheirPictures() {
        CommentAndShowActivity hub = hub("101");
        ViewPager pager = hub.findViewById(R.id.comment_show_view_pager);
        BrowseHost.waitUntil(() -> pager.getAdapter() != null);
        // Index 1 holds the evaluations page.
        pager.setCurrentItem(1);
        View reviews = page(hub, EvaluationFragment.class);
        View row = ShopHost.row(reviews.findViewById(R.id.evaluation_rv), "收到了，做工细致，推荐！");
        // The row must also show the style text, somewhere within it.
        assertTrue(StandIn.shows(row, ".*白色.*"));

        RecyclerView pictures = row.findViewById(R.id.comment_show_style_rv);
        // The review has one picture, and tapping it opens a preview with one page.
        BrowseHost.waitUntil(() -> pictures.getChildCount() == 1);
        pictures.getChildAt(0).findViewById(R.id.img_pic).performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        assertEquals(1, ((ViewPager) preview.findViewById(R.id.img_view_pager)).getAdapter().getCount());
    }

    @Test
    public void aSendAnsweredWhileItsTabIsTurnedAwayShowsOnReturn() {
        CommentAndShowActivity hub = (CommentAndShowActivity) firstTab().getContext();
        // Each send is answered while its tab is away; the presenter's list must still take the
        // new comment first, and nothing may reach the thread's handler.
        withoutCrash(() -> {
            BaseCommentPresenter<?> all = sendAway(hub, AllCommentShowFragment.class, "这把椅子稳吗？", 2);
            BrowseHost.waitUntil(() -> "这把椅子稳吗？".equals(all.getComments().get(0).getContent()));
            BaseCommentPresenter<?> comments = sendAway(hub, CommentFragment.class, "有别的颜色吗？", 0);
            BrowseHost.waitUntil(() -> "有别的颜色吗？".equals(comments.getComments().get(0).getContent()));
        });
        // Back on the comments tab, the comment posted while it was away must be shown.
        turnTo(hub, 2);
        ShopHost.row(page(hub, CommentFragment.class).findViewById(R.id.comment_show_rv), "有别的颜色吗？");
    }

    @Test
    public void aSendThatFailsWhileItsTabIsTurnedAwayLeavesTheAppRunning() {
        CommentAndShowActivity hub = hubOnCommentsTabWithStandInStopped();
        withoutCrash(() -> {
            // Both sends fail while their tabs are away; a second of idling lets each failure
            // arrive, and the test passes only if none reaches the handler.
            sendAway(hub, CommentFragment.class, "有别的颜色吗？", 0);
            idleASecond();
            sendAway(hub, AllCommentShowFragment.class, "这把椅子稳吗？", 2);
            idleASecond();
        });
    }

    @Test
    public void aPageThatComesWhileItsTabIsTurnedAwayLetsTheTabLoadAgain() {
        CommentAndShowActivity hub = (CommentAndShowActivity) firstTab().getContext();
        // Each refresh is answered while its tab is away, and the presenter must stop loading
        // afterwards.
        refreshAway(hub, AllCommentShowFragment.class, 2);
        refreshAway(hub, CommentFragment.class, 0);
    }

    @Test
    public void aPageThatFailsWhileItsTabIsTurnedAwayLetsTheTabLoadAgain() {
        CommentAndShowActivity hub = hubOnCommentsTabWithStandInStopped();
        // The same as the answered case, but every refresh fails because the server is stopped,
        // and the tabs are taken in the reverse order.
        refreshAway(hub, CommentFragment.class, 0);
        refreshAway(hub, AllCommentShowFragment.class, 2);
    }
}
