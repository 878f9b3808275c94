/*
 * Robolectric tests for the designer page as a product opens it. openFromProduct loads product
 * 101, puts its designer in the intent and waits until the page shows 网店. Tests click the follow
 * button, tabs, rows and category tags, logged in or not, then check the next started intent, the
 * page's views, or the server through followed(). tap() idles the main looper a second before each
 * click, and tab() reaches each pager page's RecyclerView through the FragmentAdapter.
 */
package com.renvito.design.features.designer.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.renvito.design.R;
import com.renvito.design.base.adapter.FragmentAdapter;
import com.renvito.design.features.BrowseHost;
import com.renvito.design.features.common.view.WebActivity;
import com.renvito.design.features.daily.model.DailyModel;
import com.renvito.design.features.daily.view.DailyActivity;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The designer page opened from a product, its follow button, tabs and category tag. */
@RunWith(RobolectricTestRunner.class)
public class DesignerDetailActivityTest {

    @Rule
    public final StandIn standIn = new StandIn();

    /** The page as a product row of the recommended feed opens it: with that product's designer. */
    static DesignerDetailActivity openFromProduct() {
        // The designer comes from product 101's detail; the assertions below expect it to be
        // designer 1.
        ProductModel product = ProductModel.parse(ApiServiceFactory.getDefaultService().productDetail("101").toBlocking().single());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DesignerDetailActivity.class)
                .putExtra("extra_model", product.getDesigner());
        DesignerDetailActivity page = Robolectric.buildActivity(DesignerDetailActivity.class, intent).setup().get();
        // The page is returned only once 网店 appears somewhere in its views.
        BrowseHost.waitUntil(() -> StandIn.shows(page.getWindow().getDecorView(), "网店"));
        return page;
    }

    /** A tap a moment after the last one, as the page ignores a fast double tap. */
    static void tap(View view) {
        // One second of main-looper time passes before the click, putting it outside the
        // double-tap window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    /** Whether the seed user 1 follows this designer on the stand-in. */
    public static boolean followed(String designerId) {
        // Only the first page of 20 followed designers of user 1 is read, as text, and searched
        // for "id":"<id>", so the id has to appear as a JSON string.
        String list = ApiServiceFactory.getDefaultService().getFollowedDesigners(1, 1, 20).toBlocking().single().toString();
        return list.contains("\"id\":\"" + designerId + "\"");
    }

    @Test
    public void followsAndAfterAConfirmUnfollowsTheDesignerOfAProduct() {
        StandIn.logIn();
        DesignerDetailActivity page = openFromProduct();
        TextView follow = page.findViewById(R.id.btn_follow);
        // Designer 1 starts unfollowed with 30 followers; a follow has to raise the count to 31.
        assertEquals("关注", follow.getText().toString());
        assertEquals("30 位关注者", ((TextView) page.findViewById(R.id.follow_num_txt)).getText().toString());

        tap(follow);
        BrowseHost.waitUntil(() -> followed("1"));
        assertEquals("已关注", follow.getText().toString());
        assertEquals("31 位关注者", ((TextView) page.findViewById(R.id.follow_num_txt)).getText().toString());

        tap(follow);
        // Unfollowing asks first: the latest dialog is that AlertDialog, and its positive button
        // sends the unfollow.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        BrowseHost.waitUntil(() -> !followed("1"));
        assertEquals("关注", follow.getText().toString());
    }

    @Test
    public void aGuestFollowGoesToLogin() {
        DesignerDetailActivity page = openFromProduct();
        page.findViewById(R.id.btn_follow).performClick();
        ShadowActivity.IntentForResult toLogin = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());
        // The page starts LoginActivity with request code 21.
        assertEquals(21, toLogin.requestCode);
    }

    private static RecyclerView tab(DesignerDetailActivity page, int index) {
        ViewPager pager = page.findViewById(R.id.view_pager);
        // getItem returns the adapter's fragment for that index, whose view must already have been
        // created for findViewById to work.
        return ((FragmentAdapter) pager.getAdapter()).getItem(index).getView().findViewById(R.id.recycler_view);
    }

    @Test
    public void tabsShowTheDesignersProductsArticlesAndShopsAndAnOnlineShopOpensInTheBrowser() {
        DesignerDetailActivity page = openFromProduct();
        // Tab 0 lists products, tab 1 articles (showing 日报第 1 期), and tab 2 the offline shops with
        // their addresses.
        BrowseHost.waitUntil(() -> tab(page, 0).getChildCount() > 0 && StandIn.shows(tab(page, 1), "日报第 1 期"));
        assertTrue(StandIn.shows(tab(page, 2), "默物 安福路店") && StandIn.shows(tab(page, 2), "安福路 100 号"));

        tab(page, 0).getChildAt(0).findViewById(R.id.img_cover).performClick();
        Intent product = shadowOf(page).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("101", ((ProductModel) product.getParcelableExtra("extra_model")).getId());
        tab(page, 1).getChildAt(0).performClick();
        Intent daily = shadowOf(page).getNextStartedActivity();
        assertEquals(DailyActivity.class.getName(), daily.getComponent().getClassName());
        assertEquals(1, ((DailyModel) daily.getParcelableExtra("extra_model")).getId());

        // a tab title turns to its page and points the pull-to-refresh at that tab
        ViewGroup titles = page.findViewById(R.id.tab_indicator);
        // The titles are clicked from the last to the first so every click changes the page,
        // ending back on tab 0; the presenter's tab index must follow each one.
        for (int i = 3; i >= 0; i--) {
            // the strip holds a spacer before the titles
            titles.getChildAt(i + 1).performClick();
            BrowseHost.idle();
            assertEquals(i, ((ViewPager) page.findViewById(R.id.view_pager)).getCurrentItem());
            assertEquals(i, page.getDesignerPresenter().getTabIndex());
        }
        // Row 1 of tab 3 is an online shop; it opens WebActivity with the shop page in the URL
        // extra and the shop name in the Title extra.
        tab(page, 3).getChildAt(1).performClick();
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), browser.getComponent().getClassName());
        assertTrue(browser.getStringExtra("URL").endsWith("/pages/shop-1.html"));
        assertEquals("默物 官方店", browser.getStringExtra("Title"));
    }

    @Test
    public void aPullRightAfterOpeningActsOnTheProductTabShown() {
        DesignerDetailActivity page = openFromProduct();
        // Before any tab click, the pager and the presenter have to agree on tab 0.
        assertEquals(0, ((ViewPager) page.findViewById(R.id.view_pager)).getCurrentItem());
        // pull-to-refresh reloads the tab the presenter holds
        assertEquals(0, page.getDesignerPresenter().getTabIndex());
    }

    @Test
    public void aCategoryTagListsTheDesignersOfThatCategory() {
        DesignerDetailActivity page = openFromProduct();
        assertTrue(StandIn.shows(page.findViewById(R.id.flowlayout), "家具设计"));
        ((ViewGroup) page.findViewById(R.id.flowlayout)).getChildAt(0).performClick();
        // The first tag, 家具设计, opens DesignerListByCategoryActivity, which must list 陈默 and 李舟 of
        // that category but not 王一.
        Intent toCategory = shadowOf(page).getNextStartedActivity();
        assertEquals(DesignerListByCategoryActivity.class.getName(), toCategory.getComponent().getClassName());

        Activity list = Robolectric.buildActivity(DesignerListByCategoryActivity.class, toCategory).setup().get();
        View root = list.getWindow().getDecorView();
        BrowseHost.waitUntil(() -> StandIn.shows(root, "陈默") && StandIn.shows(root, "李舟"));
        assertFalse(StandIn.shows(root, "王一"));
    }
}
