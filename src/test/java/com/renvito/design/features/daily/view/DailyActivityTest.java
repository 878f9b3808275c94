/*
 * Tests the native daily article screen, opened in every test from the intent the daily tab's
 * issue-20 card starts, found by swiping a hosted DailyFragment's card stack. Package-visible
 * static helpers find a shown TextView by text, tap a view through the window's touch dispatch,
 * and read the like state back from the API. The tests follow the page's designer, product,
 * comment, share and related-article links, the image preview, and liking as guest and as
 * logged-in user. They wait on BrowseHost for asynchronous loads before asserting.
 */
package com.renvito.design.features.daily.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.drarivo.ui.stack.view.StackView;
import com.renvito.design.R;
import com.renvito.design.features.BrowseHost;
import com.renvito.design.features.comment.view.CommentAndShowActivity;
import com.renvito.design.features.daily.model.DailyModel;
import com.renvito.design.features.designer.model.DesignerModel;
import com.renvito.design.features.designer.view.activity.DesignerDetailActivity;
import com.renvito.design.features.product.model.ProductModel;
import com.renvito.design.features.product.view.ProductDetailActivity;
import com.renvito.design.features.user.view.LoginActivity;
import com.renvito.design.http.ApiServiceFactory;
import com.renvito.design.start.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The native daily article, opened from the daily tab's top card (a daily without web content). */
@RunWith(RobolectricTestRunner.class)
public class DailyActivityTest {

    @Rule
    public final StandIn standIn = new StandIn();

    /** The intent the daily tab's card of the seed's daily 20 starts, swiped up to the top. */
    static Intent topCard() {
        // The fragment is hosted in its own activity, and the stack gains children once the
        // dailies load.
        AppCompatActivity tab = BrowseHost.host(DailyFragment.newInstance(false));
        StackView stack = tab.findViewById(R.id.stack_view);
        BrowseHost.waitUntil(() -> stack.getChildCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the loading cards go
        // The top card is the stack's last child, as the click below also assumes. Swipes go on
        // until that card carries the issue-20 title.
        while (!"日报第 20 期".equals(DailyFragmentTest.topTitle(stack))) {
            DailyFragmentTest.swipeLeft(stack);
        }
        stack.getChildAt(stack.getChildCount() - 1).performClick();
        // The card's click only records the start on the tab's shadow. The intent is returned so
        // each test builds the page itself.
        return shadowOf(tab).getNextStartedActivity();
    }

    /** The shown TextView under root with this text, or null. */
    static View text(View root, String text) {
        // A depth-first search. A match needs the exact text and isShown, so hidden TextViews are
        // passed over, and the first match in child order wins.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text) && root.isShown()) {
            return root;
        }
        // The loop condition also guards the cast: for a view that is not a ViewGroup the loop
        // never runs, and null is returned.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = text(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void showsTheArticleWithItsDesignerProductsRelatedArticleAndComments() {
        DailyActivity page = Robolectric.buildActivity(DailyActivity.class, topCard()).setup().get();
        View root = page.getWindow().getDecorView();
        BrowseHost.waitUntil(() -> StandIn.shows(root, "日报第 20 期") && StandIn.shows(root, "北京"));

        page.findViewById(R.id.designer_box).performClick();
        Intent designer = shadowOf(page).getNextStartedActivity();
        assertEquals(DesignerDetailActivity.class.getName(), designer.getComponent().getClassName());
        assertEquals("4", ((DesignerModel) designer.getParcelableExtra("extra_model")).getId());

        // The buy button reveals the product list. Idling lets it lay out before children are
        // read, and child 1 is the second of three products, id 120.
        page.findViewById(R.id.daily_could_buy_ib).performClick();
        BrowseHost.idle();
        RecyclerView products = page.findViewById(R.id.daily_could_buy_rv);
        assertEquals(3, products.getAdapter().getItemCount());
        products.getChildAt(1).findViewById(R.id.buy_product_item_fl).performClick();
        Intent product = shadowOf(page).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("120", ((ProductModel) product.getParcelableExtra("extra_model")).getId());

        page.findViewById(R.id.comment_num_img).performClick();
        Intent comments = shadowOf(page).getNextStartedActivity();
        assertEquals(CommentAndShowActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(20, ((DailyModel) comments.getParcelableExtra("extra_model")).getId());

        RecyclerView list = page.findViewById(R.id.recycler_view);
        // findViewById only reaches rows the RecyclerView has attached, so positions are scrolled
        // one by one until the share row is bound.
        for (int i = 0; page.findViewById(R.id.weixin_box) == null; i++) {
            list.scrollToPosition(i);
            BrowseHost.idle();
        }
        page.findViewById(R.id.weixin_box).performClick();
        // Each share box opens its own dialog type, checked as the latest dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDailyWeixinDailog);
        page.findViewById(R.id.qq_box).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDailyQQDialog);

        // The related article sits in the last row. Its title TextView's parent is the clickable
        // item.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        BrowseHost.idle();
        ((View) text(list, "日报第 21 期").getParent()).performClick();
        Intent related = shadowOf(page).getNextStartedActivity();
        // Built from the related intent, DailyActivity finishes at once and starts the web article
        // activity instead.
        DailyActivity redirect = Robolectric.buildActivity(DailyActivity.class, related).setup().get();
        assertTrue(redirect.isFinishing());
        assertEquals(DailyArticleWebViewActivity.class.getName(),
                shadowOf(redirect).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures decode, as on the start host
    public void aSizedArticleImageOpensAPreviewThatShowsIt() {
        StandIn.decodeImages(); // as the start host has it, so the stand-in's pictures decode here
        DailyActivity page = Robolectric.buildActivity(DailyActivity.class, topCard()).setup().get();
        BrowseHost.waitUntil(() -> StandIn.shows(page.getWindow().getDecorView(), "日报第 20 期"));
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // The same scroll-until-bound walk as for the share row, here until an image row is
        // attached.
        for (int i = 0; page.findViewById(R.id.img) == null; i++) {
            list.scrollToPosition(i);
            BrowseHost.idle();
        }
        page.findViewById(R.id.img).performClick();
        // The wait also checks for null, because the dialog may not yet contain the progress bar.
        Dialog preview = ShadowDialog.getLatestDialog();
        // the page's spinner goes once the picture is in
        BrowseHost.waitUntil(() -> preview.findViewById(R.id.progress_bar) != null
                && preview.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
    }

    /** A finger's tap on the middle of the view, so that whatever lies on top of it takes the tap. */
    static void touch(View view) {
        int[] at = new int[2];
        // getLocationInWindow gives the top-left corner in window coordinates, the space the root
        // view dispatches in. Adding half the size gives the centre: a 100×40 view at (10, 200) is
        // tapped at (60, 220).
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up share one time and position, making a tap. Dispatching from the root, unlike
        // performClick, lets any view lying on top take it.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        BrowseHost.idle();
    }

    /** Whether the logged-in user likes this daily on the stand-in. */
    static boolean likedOnServer(int dailyId) {
        // Reads the article fresh from the API. A missing is_liked reads as 0 through optInt, so
        // it counts as not liked.
        return ApiServiceFactory.getDefaultService().getArticle(dailyId).toBlocking().single().optInt("is_liked") == 1;
    }

    @Test
    public void likeAndUnlikeReachTheServerAndAGuestIsAskedToLogIn() {
        Intent card = topCard();
        // The same card intent serves both pages, and the guest page is built before logIn.
        DailyActivity guest = Robolectric.buildActivity(DailyActivity.class, card).setup().get();
        BrowseHost.waitUntil(() -> StandIn.shows(guest.getWindow().getDecorView(), "日报第 20 期"));
        touch(guest.findViewById(R.id.like_num_img));
        // A guest's tap starts LoginActivity for a result, so the for-result start is read rather
        // than a plain start.
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivityForResult().intent.getComponent().getClassName());

        StandIn.logIn();
        DailyActivity page = Robolectric.buildActivity(DailyActivity.class, card).setup().get();
        BrowseHost.waitUntil(() -> StandIn.shows(page.getWindow().getDecorView(), "日报第 20 期"));
        View like = page.findViewById(R.id.like_num_img);
        // each tap waits for the server's answer to reach the page
        touch(like);
        BrowseHost.waitUntil(() -> page.getPresenter().getDailyModel().isLiked());
        // After each tap, the like view's selected state and the server must both show the new
        // state.
        assertTrue(like.isSelected() && likedOnServer(20));
        touch(like);
        BrowseHost.waitUntil(() -> !page.getPresenter().getDailyModel().isLiked());
        assertFalse(like.isSelected() || likedOnServer(20));
    }
}
