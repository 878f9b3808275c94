/*
 * Robolectric tests host the discover fragment in an activity, against the stub server, and drive
 * its pager, feed rows, votes and category spinner through real clicks. The helpers open the
 * fragment, wait for the pager adapter, then pull the feed or a category page out of that adapter.
 * Row clicks need the row laid out, so each goes through row(), which scrolls to it first. Results
 * are checked in three places: started intents on the activity's shadow, the presenters' product
 * lists, and server state read back through blocking ApiService calls. Expected lists are built
 * from the same API calls so they follow the seed data.
 */
package com.renvito.design.features.discover.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.renvito.design.start.StandIn;
import com.renvito.design.R;
import com.renvito.design.base.adapter.FragmentAdapter;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.features.BrowseHost;
import com.renvito.design.features.designer.model.DesignerModel;
import com.renvito.design.features.designer.view.activity.DesignerDetailActivity;
import com.renvito.design.features.discover.model.ProductAdapterModel;
import com.renvito.design.features.discover.presenter.ProductCategoryPresenter;
import com.renvito.design.features.discover.presenter.RecommendPresenter;
import com.renvito.design.features.product.model.ProductModel;
import com.renvito.design.features.product.view.ProductDetailActivity;
import com.renvito.design.features.user.view.LoginActivity;
import com.renvito.design.http.ApiService;
import com.renvito.design.http.ApiServiceFactory;
import com.renvito.design.stub.ApiStubServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The discover tab as MainActivity adds it: its pages, the recommended feed with its votes, and a
 * category page.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverFragmentTest {

    /**
     * Set by openDiscover(); the shadow of this activity records the activities each click starts.
     */
    private AppCompatActivity activity;
    private ViewPager pager;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @After
    public void tearDown() {
        ApiStubServer.stop();
    }

    private static ApiService api() {
        return ApiServiceFactory.getDefaultService();
    }

    /**
     * The pager adapter is set after hosting, so callers may only use pager once this wait has
     * passed.
     */
    private void openDiscover() {
        activity = BrowseHost.host(DiscoverFragment.newInstance(-1));
        pager = activity.findViewById(R.id.view_pager);
        BrowseHost.waitUntil(() -> pager.getAdapter() != null);
    }

    private RecommendFragment openFeed() {
        openDiscover();
        // Page 0 is cast to the feed; pagesAreTheDailyProductsThenOnePerCachedCategory checks that
        // it is a RecommendFragment.
        RecommendFragment feed = (RecommendFragment) ((FragmentAdapter) pager.getAdapter()).getItem(0);
        // It waits for more than one item because tests click rows 0 and 1, and the adapter is
        // null until the feed has built it.
        BrowseHost.waitUntil(() -> feed.adapter != null && feed.adapter.getItemCount() > 1);
        return feed;
    }

    private CategoryProductListFragment openFurniture() {
        openDiscover();
        // Selecting page 1 and idling lets the category page be created and start its load before
        // its presenter is read.
        pager.setCurrentItem(1);
        BrowseHost.idle();
        CategoryProductListFragment page = (CategoryProductListFragment) ((FragmentAdapter) pager.getAdapter()).getItem(1);
        // It returns only after the presenter holds at least one product, so callers can use the
        // spinner at once.
        BrowseHost.waitUntil(() -> !((ProductCategoryPresenter) page.getPresenter()).getProducts().isEmpty());
        return page;
    }

    private static List<ProductAdapterModel> products(RecommendFragment feed) {
        return ((RecommendPresenter) feed.getPresenter()).getProducts();
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that is not laid out, so the
     * list is scrolled to it and the looper idled first.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        BrowseHost.idle();
        return list.findViewHolderForAdapterPosition(position);
    }

    /**
     * optString gives "" for a product with no id. Both ids() overloads give ordered lists, so
     * equals() compares order as well as content.
     */
    private static List<String> ids(JSONArray products) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < products.length(); i++) {
            ids.add(products.optJSONObject(i).optString("id"));
        }
        return ids;
    }

    private static List<String> ids(List<ProductAdapterModel> models) {
        List<String> ids = new ArrayList<>();
        for (ProductAdapterModel model : models) {
            ids.add(model.getProductModel().getId());
        }
        return ids;
    }

    /**
     * It reads the vote back from the server, not the UI, so tests can poll until an asynchronous
     * vote request has landed; optInt gives 0 if the field is absent.
     */
    private static int likeTypeOnServer(String productId) {
        return api().productDetail(productId).toBlocking().single().optInt("likeType");
    }

    @Test
    public void pagesAreTheDailyProductsThenOnePerCachedCategory() {
        openDiscover();

        FragmentAdapter pages = (FragmentAdapter) pager.getAdapter();
        // cache/categories.json holds two categories.
        assertEquals(3, pages.getCount());
        assertTrue(pages.getItem(0) instanceof RecommendFragment);
        assertTrue(pages.getItem(1) instanceof CategoryProductListFragment);
        assertTrue(pages.getItem(2) instanceof CategoryProductListFragment);
    }

    @Test
    public void recommendedFeedShowsTheServersFirstPage() {
        RecommendFragment feed = openFeed();

        // The expected list is page 1 of size 10 fetched directly; the adapter count must equal
        // it, so no extra row is present at this point.
        List<String> expected = ids(api().getRecommendProducts(1, 10).toBlocking().single().optJSONArray("products"));
        assertEquals(expected, ids(products(feed)));
        assertEquals(expected.size(), feed.adapter.getItemCount());
    }

    @Test
    public void tappingACoverOpensThatProduct() {
        RecommendFragment feed = openFeed();

        // A cover tap starts the detail screen for a result, so the next for-result start is read;
        // a designer tap below uses a plain start.
        row(feed.mRecyclerView, 0).itemView.findViewById(R.id.img_cover).performClick();

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ProductDetailActivity.class.getName(), started.intent.getComponent().getClassName());
        ProductModel product = started.intent.getParcelableExtra("extra_model");
        assertEquals(products(feed).get(0).getProductModel().getId(), product.getId());
    }

    @Test
    public void tappingTheDesignerOfARowOpensThatDesigner() {
        RecommendFragment feed = openFeed();

        row(feed.mRecyclerView, 0).itemView.findViewById(R.id.img_designer_avatar).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DesignerDetailActivity.class.getName(), started.getComponent().getClassName());
        DesignerModel designer = started.getParcelableExtra("extra_model");
        assertEquals(products(feed).get(0).getProductModel().getDesigner().getId(), designer.getId());
    }

    @Test
    public void likeOfALoggedInUserIsShownAtOnceAndReachesTheServer() {
        BrowseHost.login();
        RecommendFragment feed = openFeed();
        ProductModel product = products(feed).get(0).getProductModel();
        // The tests show the encoding: -1 before any vote, 1 after a like and 0 after an unlike.
        assertEquals(-1, product.getLikeType());
        int likes = product.getLikeNum();

        row(feed.mRecyclerView, 0).itemView.findViewById(R.id.like_click_view).performClick();

        // Both the like state and the count change right after the click, before the server
        // answers; only the server check below is polled.
        assertEquals(1, product.getLikeType());
        assertEquals(likes + 1, product.getLikeNum());
        BrowseHost.waitUntil(() -> likeTypeOnServer(product.getId()) == 1);
    }

    @Test
    public void guestMayVoteOnOneProductAndIsAskedToLogInForAnother() {
        RecommendFragment feed = openFeed();
        List<ProductAdapterModel> products = products(feed);

        // A guest's first vote is kept in prefs (product id, type 0 for unlike) and applied to the
        // model without opening login.
        row(feed.mRecyclerView, 0).itemView.findViewById(R.id.unlike_click_view).performClick();
        assertEquals(products.get(0).getProductModel().getId(), AppPrefs.INSTANCE.getFirstClickLikeRecommendId());
        assertEquals(0, AppPrefs.INSTANCE.getFirstClickLikeRecommendType());
        assertEquals(0, products.get(0).getProductModel().getLikeType());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A second guest vote leaves the second product at -1 and opens login, with the tip string
        // as an extra.
        row(feed.mRecyclerView, 1).itemView.findViewById(R.id.like_click_view).performClick();

        assertEquals(-1, products.get(1).getProductModel().getLikeType());
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(activity.getString(R.string.like_login_tips), login.getStringExtra("extra_login_tips"));
    }

    /**
     * A guest votes on the first product, is sent to login by a vote on the second, logs in, and
     * the login screen returns OK: the first vote is then sent for the user.
     */
    private void assertFirstVoteReplayedAfterLogin(int voteViewId, int expectedLikeType) {
        RecommendFragment feed = openFeed();
        String firstId = products(feed).get(0).getProductModel().getId();
        row(feed.mRecyclerView, 0).itemView.findViewById(voteViewId).performClick();
        row(feed.mRecyclerView, 1).itemView.findViewById(R.id.like_click_view).performClick();
        // The login intent is kept so receiveResult can answer that exact request.
        Intent login = shadowOf(activity).getNextStartedActivity();

        // Logging in before the OK result means the replayed vote is sent as the user; the server
        // check then shows it was sent.
        BrowseHost.login();
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, new Intent());

        BrowseHost.waitUntil(() -> likeTypeOnServer(firstId) == expectedLikeType);
    }

    @Test
    public void guestsFirstUnlikeIsSentOnceLoggedIn() {
        assertFirstVoteReplayedAfterLogin(R.id.unlike_click_view, 0);
    }

    @Test
    public void guestsFirstLikeIsSentOnceLoggedIn() {
        assertFirstVoteReplayedAfterLogin(R.id.like_click_view, 1);
    }

    @Test
    public void aNextPageThatFailedToLoadIsLoadedOnTheNextTry() throws Exception {
        RecommendFragment feed = openFeed();
        RecommendPresenter presenter = (RecommendPresenter) feed.getPresenter();
        List<String> first = ids(products(feed));
        // Page 2 is fetched while the server is still up, so the expected second page is known
        // before the connection drops.
        List<String> second = ids(api().getRecommendProducts(2, 10).toBlocking().single().optJSONArray("products"));
        // A non-empty second page keeps the final wait from passing on page 1 alone.
        assertTrue(second.size() > 0);

        // the connection is lost while the second page loads
        ApiStubServer.stop();
        feed.onLoadMore();
        // It waits for the failed request to end, so the next onLoadMore is not dropped while a
        // load is still in progress.
        BrowseHost.waitUntil(() -> !presenter.isLoading());
        StandIn.start();
        feed.onLoadMore();

        first.addAll(second);
        // The failed page must come back as page 2, after page 1, with no gap or repeat; for
        // example, 10 ids from page 1 followed by page 2's ids.
        BrowseHost.waitUntil(() -> ids(products(feed)).equals(first));
    }

    @Test
    public void categoryPageListsItsProductsAndReloadsForAPickedSubCategory() {
        openDiscover();
        pager.setCurrentItem(1);
        BrowseHost.idle();
        CategoryProductListFragment page = (CategoryProductListFragment) ((FragmentAdapter) pager.getAdapter()).getItem(1);
        ProductCategoryPresenter presenter = (ProductCategoryPresenter) page.getPresenter();
        // The "all" entry put first carries the parent's id.
        assertEquals(activity.getString(R.string.all_category), presenter.getSubCategories().get(0).getName());
        // Expected items are page 1, size 20, for the parent id, the same query the page is waited
        // on for below.
        List<String> all = ids(api().getCategoryProducts("10", 1, 20).toBlocking().single().optJSONArray("products"));
        BrowseHost.waitUntil(() -> ids(presenter.getProducts()).equals(all));

        page.mCategoryBox.showPopup();
        BrowseHost.idle();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        RecyclerView choices = popup.getContentView().findViewById(R.id.recycler_view);
        // Position 1 is the first real subcategory, after the "all" entry at position 0.
        choices.findViewHolderForAdapterPosition(1).itemView.performClick();

        assertEquals("11", presenter.getSelectedCategory().getId());
        List<String> chairs = ids(api().getCategoryProducts("11", 1, 20).toBlocking().single().optJSONArray("products"));
        // The chairs list must be shorter, so the wait below can only pass once the reload has
        // replaced the full list.
        assertTrue(chairs.size() < all.size());
        BrowseHost.waitUntil(() -> ids(presenter.getProducts()).equals(chairs));
    }

    @Test
    public void aPickedSubCategoryBecomesTheSpinnersSelectedIndex() {
        CategoryProductListFragment page = openFurniture();
        page.mCategoryBox.showPopup();
        BrowseHost.idle();
        RecyclerView choices = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recycler_view);
        choices.findViewHolderForAdapterPosition(1).itemView.performClick();

        // The pick updates both the shown text and the selected index, to the same position as in
        // the popup.
        assertEquals("椅子", page.mCategoryBox.getText().toString());
        assertEquals(1, page.mCategoryBox.getSelectedIndex());
    }

    @Test
    public void aDisabledSpinnerOpensNoPopupWhenTapped() {
        CategoryProductListFragment page = openFurniture();
        page.mCategoryBox.setEnabled(false);

        long now = SystemClock.uptimeMillis();
        // A synthetic down and up at (10, 10) inside the box stand in for a tap; because the box
        // is disabled, no popup may be recorded.
        page.mCategoryBox.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        page.mCategoryBox.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        BrowseHost.idle();

        assertNull(shadowOf(activity.getApplication()).getLatestPopupWindow());
    }
}
