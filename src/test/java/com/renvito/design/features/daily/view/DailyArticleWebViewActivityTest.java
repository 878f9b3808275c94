/*
 * Robolectric tests that drive the web daily article screen against the API reached through
 * ApiServiceFactory, with the StandIn rule around each test. open() fetches the first article of
 * page 1 and passes it to DailyActivity. It then builds whatever activity DailyActivity starts
 * next and waits until that page shows 日报第 1 期. Each test clicks views or feeds URLs to the
 * WebView's client, then checks the intent the page started, the server's state through helpers of
 * DailyActivityTest and DesignerDetailActivityTest, or the dialog and toast shown. Started intents
 * are read from a queue, so each one must be read right after the click that caused it.
 */
package com.renvito.design.features.daily.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarivo.share.AuthActivity;
import com.renvito.design.R;
import com.renvito.design.features.BrowseHost;
import com.renvito.design.features.comment.view.CommentAndShowActivity;
import com.renvito.design.features.daily.model.DailyModel;
import com.renvito.design.features.designer.model.DesignerModel;
import com.renvito.design.features.designer.view.activity.DesignerDetailActivity;
import com.renvito.design.features.designer.view.activity.DesignerDetailActivityTest;
import com.renvito.design.features.product.model.ProductModel;
import com.renvito.design.features.product.view.ProductDetailActivity;
import com.renvito.design.http.ApiServiceFactory;
import com.renvito.design.start.StandIn;
import com.renvito.design.start.WebPages;
import com.renvito.design.wxapi.WXEntryActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** The web daily article, its like, follow, blocks, share dialogs and JS bridge links. */
@RunWith(RobolectricTestRunner.class)
public class DailyArticleWebViewActivityTest {

    /**
     * A JUnit rule wraps every test, so whatever it prepares is in place before open() or
     * StandIn.logIn() run.
     */
    @Rule
    public final StandIn standIn = new StandIn();

    /** Daily 1 as its card on the daily tab hands it over, through DailyActivity's redirect. */
    static DailyArticleWebViewActivity open() {
        // Page 1 with 20 per page is fetched and blocked on; element 0 of its articles array has
        // to be the daily titled 日报第 1 期, since that is the text the wait below looks for.
        JSONObject first = ApiServiceFactory.getDefaultService().getArticles(1, false, 20, 0).toBlocking().single()
                .optJSONArray("articles").optJSONObject(0);
        Intent card = new Intent(RuntimeEnvironment.getApplication(), DailyActivity.class)
                .putExtra("extra_model", DailyModel.parse(first));
        // setup() takes DailyActivity through create, start and resume, so it has started its next
        // activity by the time the intent is read.
        DailyActivity redirect = Robolectric.buildActivity(DailyActivity.class, card).setup().get();
        // Takes the first intent DailyActivity started and uses it unchanged, with whatever extras
        // DailyActivity put in it.
        Intent web = shadowOf(redirect).getNextStartedActivity();
        DailyArticleWebViewActivity page = Robolectric.buildActivity(DailyArticleWebViewActivity.class, web).setup().get();
        // The article loads asynchronously, so returning earlier would let tests click views that
        // are still empty.
        BrowseHost.waitUntil(() -> StandIn.shows(page.getWindow().getDecorView(), "日报第 1 期"));
        return page;
    }

    /**
     * Pops the next intent this activity started, or null when none is left; each call consumes
     * one, so the checks must follow the order of the clicks.
     */
    static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void showsTheArticleWithItsDesignerProductsRelatedArticleAndComments() {
        DailyArticleWebViewActivity page = open();
        View root = page.getWindow().getDecorView();
        // The WebView shadow records the last URL loaded, and for daily 1 it has to end in
        // daily-1.html.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("/pages/daily-1.html"));
        assertTrue(StandIn.shows(root, "写得真好，想去工作室看看。"));

        page.findViewById(R.id.top_designer_box).performClick();
        assertEquals("1", ((DesignerModel) next(page).getParcelableExtra("extra_model")).getId());
        // This button opens the list of products to buy; idle() lets the RecyclerView lay out its
        // rows before row 1 is tapped.
        page.findViewById(R.id.daily_web_could_buy_ib).performClick();
        RecyclerView products = page.findViewById(R.id.daily_web_could_buy_rv);
        BrowseHost.idle();
        // Child 1, the second row, has to open product 101.
        products.getChildAt(1).findViewById(R.id.buy_product_item_fl).performClick();
        assertEquals("101", ((ProductModel) next(page).getParcelableExtra("extra_model")).getId());
        ((View) DailyActivityTest.text(root, "日报第 2 期").getParent()).performClick();
        // The click lands on the parent of the 日报第 2 期 text, and it opens DailyActivity with daily
        // 2, not another web page.
        Intent related = next(page);
        assertEquals(DailyActivity.class.getName(), related.getComponent().getClassName());
        assertEquals(2, ((DailyModel) related.getParcelableExtra("extra_model")).getId());
        DailyActivityTest.text(root, "查看全部评论").performClick();
        Intent comments = next(page);
        assertEquals(CommentAndShowActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(1, ((DailyModel) comments.getParcelableExtra("extra_model")).getId());
    }

    @Test
    public void likeAndFollowReachTheServer() {
        // The login happens before the page is built, so the page sees a logged-in user from the
        // start.
        StandIn.logIn();
        DailyArticleWebViewActivity page = open();
        View like = page.findViewById(R.id.like_num_img);
        // The like state is awaited on the presenter's model because the request completes
        // asynchronously; the selected view and the server's copy of daily 1 must then agree.
        DailyActivityTest.touch(like);
        BrowseHost.waitUntil(() -> page.getPresenter().getDaily().isLiked());
        assertTrue(like.isSelected() && DailyActivityTest.likedOnServer(1));
        // A second touch reverses both the view state and the server's like.
        DailyActivityTest.touch(like);
        BrowseHost.waitUntil(() -> !page.getPresenter().getDaily().isLiked());
        assertFalse(like.isSelected() || DailyActivityTest.likedOnServer(1));

        // The follow button is found by its label 关注, so this only works while the designer is not
        // yet followed; afterwards the label reads 已关注.
        TextView follow = (TextView) DailyActivityTest.text(page.getWindow().getDecorView(), "关注");
        follow.performClick();
        // followed("1") reads seed user 1's followed list from the server, so the article's
        // designer has to be designer 1.
        BrowseHost.waitUntil(() -> DesignerDetailActivityTest.followed("1"));
        assertEquals("已关注", follow.getText().toString());
    }

    @Test
    public void bridgeLinksOpenArticlesDesignersProductsAndOutsidePages() {
        DailyArticleWebViewActivity page = open();
        WebView web = page.findViewById(R.id.webview);
        // Without is_new_web_view_type the open_article link opens DailyActivity; with it set to
        // true the web article screen itself is started with daily 2.
        link(web, "jsbridge://open_article?{\"article_id\":2}");
        assertEquals(DailyActivity.class.getName(), next(page).getComponent().getClassName());
        link(web, "jsbridge://open_article?{\"article_id\":2,\"is_new_web_view_type\":true}");
        Intent article = next(page);
        assertEquals(DailyArticleWebViewActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(2, ((DailyModel) article.getParcelableExtra("extra_model")).getId());
        link(web, "jsbridge://open_designer?{\"designer_id\":\"2\"}");
        Intent designer = next(page);
        assertEquals(DesignerDetailActivity.class.getName(), designer.getComponent().getClassName());
        assertEquals("2", ((DesignerModel) designer.getParcelableExtra("extra_model")).getId());
        link(web, "jsbridge://open_product?{\"product_id\":\"102\"}");
        Intent product = next(page);
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("102", ((ProductModel) product.getParcelableExtra("extra_model")).getId());
        // A plain https link is not handled inside the app: it leaves as an ACTION_VIEW intent
        // carrying the same URL.
        link(web, "https://www.example.org/about");
        Intent outside = next(page);
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://www.example.org/about", outside.getDataString());
    }

    @Test
    public void qqAndWeChatShareDialogsHandTheArticleToTheStandIns() {
        DailyArticleWebViewActivity page = open();
        // The QQ box shows a ShareDailyQQDialog; both share entries are tapped and idle() runs
        // whatever they post, with no assertion on the outcome.
        page.findViewById(R.id.qq_box).performClick();
        Dialog qq = ShadowDialog.getLatestDialog();
        assertTrue(qq instanceof ShareDailyQQDialog && qq.isShowing());
        qq.findViewById(R.id.qq_share_txt).performClick();
        qq.findViewById(R.id.qq_zone_share_txt).performClick();
        BrowseHost.idle();

        page.findViewById(R.id.weixin_box).performClick();
        Dialog weixin = ShadowDialog.getLatestDialog();
        assertTrue(weixin instanceof ShareDailyWeixinDailog && weixin.isShowing());
        weixin.findViewById(R.id.weixin_share_txt).performClick();
        // The WeChat share starts its activity through the application, so the intent is read from
        // the application's shadow. Building WXEntryActivity with that intent plays back the
        // answer that ends in the 分享成功 toast.
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWeiboShareStillGoesOutAfterTheMoreDialogIsClosed() {
        DailyArticleWebViewActivity page = open();
        // The more button starts the share-and-favourite dialog for a result, and its intent is
        // taken here without building it.
        page.findViewById(R.id.more_img).performClick();
        // the share-and-favourite dialog closes with Back, so it answers no result
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);

        page.findViewById(R.id.weibo_box).performClick();
        // Weibo asks for sign-in through AuthActivity, started on the application context;
        // building it delivers the sign-in answer that lets the share proceed.
        Intent signIn = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), signIn.getComponent().getClassName());
        Robolectric.buildActivity(AuthActivity.class, signIn).setup();
        // this page shares: it shows its "sharing" dialog (pages of earlier tests hear the sign-in too)
        BrowseHost.waitUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(shown -> shown instanceof ProgressDialog
                && ((ContextWrapper) shown.getContext()).getBaseContext() == page));
    }

    /** A tap on a link of the page, as the WebView hands it to the article's client. */
    private static void link(WebView web, String url) {
        // Uri.encode keeps ':' and '/' so the scheme and host survive, while the JSON braces and
        // quotes are percent-encoded as a WebView would hand them over; the client must return
        // true, meaning it handled the link itself.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, WebPages.request(Uri.encode(url, ":/"))));
    }
}
