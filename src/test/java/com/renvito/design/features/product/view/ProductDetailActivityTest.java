/*
 * Drives the product detail screen under Robolectric against the API server that the StandIn rule
 * sets up. Each test builds ProductDetailActivity from the intent a list row or the feed would
 * send, and waits until the title is filled. It then taps views and checks two things: the text on
 * screen, and what blocking API calls report afterwards. A screen that a tap starts is rebuilt
 * from the started intent with ShopHost.next, and results travel back through ShopHost.returnTo or
 * receiveResult, so the detail, selector, login, bind and order form steps run in the order the
 * app takes. Server state such as like counts, wish marks and cart rows changes during a test, so
 * assertions compare against values read before the action.
 */
package com.renvito.design.features.product.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.renvito.design.R;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.features.BrowseHost;
import com.renvito.design.features.ShopHost;
import com.renvito.design.features.common.view.WebActivity;
import com.renvito.design.features.discover.view.DiscoverFragment;
import com.renvito.design.features.discover.view.RecommendFragment;
import com.renvito.design.features.mine.shoppingcart.model.ShoppingCartSku;
import com.renvito.design.features.order.view.OrderFormActivity;
import com.renvito.design.features.product.model.ProductModel;
import com.renvito.design.features.user.view.BindMobileDialogActivity;
import com.renvito.design.features.user.view.LoginActivity;
import com.renvito.design.http.ApiService;
import com.renvito.design.http.ApiServiceFactory;
import com.renvito.design.start.StandIn;
import com.renvito.design.start.WebPages;
import com.renvito.design.stub.ApiStubServer;
import com.renvito.design.wxapi.WXEntryActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/**
 * The product detail screen, its specification selector and the want-to-buy dialog
 * against the API stand-in, each opened with the intent the screen before it starts.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailActivityTest {

    /**
     * JUnit applies this rule around every test method in the class.
     */
    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * Kept static so the static helpers below have a Context without needing an activity instance.
     */
    private static final Application app = RuntimeEnvironment.getApplication();

    /**
     * Looked up on every call rather than cached, so each request goes through whatever default
     * service is current at that moment.
     */
    private static ApiService api() {
        return ApiServiceFactory.getDefaultService();
    }

    /**
     * Blocks on the single emission, so the caller gets the server's current product JSON at once;
     * tests use it both for expected values and as the condition that waitUntil polls.
     */
    private static JSONObject onServer(String productId) {
        return api().productDetail(productId).toBlocking().single();
    }

    /** The detail a list row opens: the bare product id and the row's position. */
    static ProductDetailActivity detail(String productId) {
        // Only the id is set, as a list row does, so every other detail on screen has to come from
        // the detail request.
        ProductModel fromList = new ProductModel();
        fromList.setId(productId);
        Intent intent = new Intent(app, ProductDetailActivity.class).putExtra("extra_model", fromList).putExtra("extra_position", 3);
        // setup() takes the activity through create, start and resume; loaded() then holds until
        // the product response has been bound.
        return loaded(Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get());
    }

    private static ProductDetailActivity loaded(ProductDetailActivity activity) {
        // The title is empty until the detail response arrives, so any text in it signals that the
        // screen has its data; the view is looked up once and captured by the lambda.
        TextView title = activity.findViewById(R.id.product_title_txt);
        BrowseHost.waitUntil(() -> title.getText().length() > 0);
        return activity;
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * Assumes the id belongs to a TextView; any other view type throws ClassCastException here.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the view, then builds the screen that the tap started, with the intent it was given. */
    static <T extends Activity> T tapOpens(Activity from, int viewId, Class<T> screen) {
        // The click's work runs on the main looper, so idling it first makes sure startActivity
        // has been called before ShopHost.next picks up that intent.
        from.findViewById(viewId).performClick();
        BrowseHost.idle();
        return ShopHost.next(screen);
    }

    /**
     * Size chips are TextView children matched by their label; a chip that is already selected is
     * not clicked again, so asking for the current size keeps it chosen.
     */
    private static void pickSize(SpecificationSelectorActivity selector, String size) {
        ViewGroup sizes = selector.findViewById(R.id.specification_size_ftl);
        for (int i = 0; i < sizes.getChildCount(); i++) {
            if (((TextView) sizes.getChildAt(i)).getText().toString().equals(size) && !sizes.getChildAt(i).isSelected()) {
                sizes.getChildAt(i).performClick();
            }
        }
        // Idles once after the loop; every matching unselected chip has been clicked by then.
        BrowseHost.idle();
    }

    /**
     * Idles after each click so each one completes before the next, which is how 60 taps on the
     * add button can be checked against a cap of 50.
     */
    private static void tap(Activity activity, int viewId, int times) {
        for (int i = 0; i < times; i++) {
            activity.findViewById(viewId).performClick();
            BrowseHost.idle();
        }
    }

    /**
     * Reads the logged-in user's cart and returns the count on the row whose sku_id matches; a SKU
     * with no row gives 0, so a first add is checked as 0 to 1.
     */
    private static int cartCount(int skuId) {
        JSONArray rows = api().getShoppingCart(AppPrefs.INSTANCE.getLoginUser().getUid()).toBlocking().single()
                .optJSONObject("shopping_cart").optJSONArray("shopping_cart_skus");
        for (int i = 0; i < rows.length(); i++) {
            if (rows.optJSONObject(i).optJSONObject("sku").optInt("sku_id") == skuId) {
                return rows.optJSONObject(i).optInt("count");
            }
        }
        return 0;
    }

    @Test
    public void opensFromTheRecommendFeedWithTheStandInsProduct() {
        // Hosts the discover tab and clicks the cover of the recommend feed's first row, so the
        // detail is opened with whatever product the feed carried, not a hard-coded id.
        AppCompatActivity main = BrowseHost.host(DiscoverFragment.newInstance(-1));
        BrowseHost.waitUntil(() -> feedRow(main) != null);
        feedRow(main).findViewById(R.id.img_cover).performClick();
        ProductDetailActivity activity = loaded(ShopHost.next(ProductDetailActivity.class));
        // The id is read back from the intent the feed built, and the expected name is then
        // fetched from the server for that id.
        String id = activity.getIntent().<ProductModel>getParcelableExtra("extra_model").getId();

        String name = onServer(id).optString("name");
        assertTrue(text(activity, R.id.product_title_txt).contains(name));

        // Finishing sets a result that carries the incoming position and a model that now has the
        // loaded name; the defaults -1 and -2 differ, so an extra missing on both sides cannot
        // pass as equal.
        activity.finish();
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(activity.getIntent().getIntExtra("extra_position", -1), result.getIntExtra("extra_position", -2));
        assertEquals(name, result.<ProductModel>getParcelableExtra("extra_model").getName());
    }

    /**
     * Finds the DiscoverFragment by its class-name tag, then the first RecommendFragment child
     * that has a view, and returns the item view at adapter position 0, or null while that row is
     * not laid out yet, which waitUntil keeps polling.
     */
    private static View feedRow(AppCompatActivity main) {
        for (Fragment page : main.getSupportFragmentManager().findFragmentByTag(DiscoverFragment.class.getName())
                .getChildFragmentManager().getFragments()) {
            if (page instanceof RecommendFragment && page.getView() != null) {
                RecyclerView.ViewHolder row = ((RecyclerView) page.getView().findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(0);
                return row != null ? row.itemView : null;
            }
        }
        return null;
    }

    @Test
    public void likeAndUnlikeChangeTheShareTheStandInReturnsNext() {
        StandIn.logIn();
        // Snapshot taken before any tap, because the like and unlike counts on the server carry
        // over from earlier activity.
        JSONObject before = onServer("101");
        ProductDetailActivity activity = detail("101");

        tap(activity, R.id.like_click_view, 1);
        BrowseHost.waitUntil(() -> onServer("101").optInt("likeType") == 1);
        // One like raises like_user_num by exactly one, for example 10 to 11.
        assertEquals(before.optInt("like_user_num") + 1, onServer("101").optInt("like_user_num"));

        // Advances the main looper's clock three seconds and runs anything scheduled in that
        // window before the unlike tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        tap(activity, R.id.unlike_click_view, 1);
        BrowseHost.waitUntil(() -> onServer("101").optInt("likeType") == 0);
        JSONObject after = onServer("101");
        // Switching from like to unlike brings like_user_num back to its starting value (11 back
        // to 10) and raises unlike_user_num by one.
        assertEquals(before.optInt("like_user_num"), after.optInt("like_user_num"));
        assertEquals(before.optInt("unlike_user_num") + 1, after.optInt("unlike_user_num"));
    }

    @Test
    public void wishListMarkAndUnmarkReachTheStandInUnderOneLabel() {
        StandIn.logIn();
        ProductDetailActivity activity = detail("101");
        // The unmarked label is captured so the second tap can be checked against the exact
        // starting text.
        String unmarked = text(activity, R.id.add_wish_txt);
        assertEquals(activity.getString(R.string.product_add_wish_list), unmarked);

        tap(activity, R.id.add_wish_txt, 1);
        // The label is checked as soon as the looper is idle, while the server flag is polled
        // separately because the request completes on its own schedule.
        assertEquals(activity.getString(R.string.product_has_add_wish_list), text(activity, R.id.add_wish_txt));
        BrowseHost.waitUntil(() -> onServer("101").optInt("is_marked") == 1);

        tap(activity, R.id.add_wish_txt, 1);
        assertEquals(unmarked, text(activity, R.id.add_wish_txt));
        BrowseHost.waitUntil(() -> onServer("101").optInt("is_marked") == 0);
    }

    @Test
    public void aLoggedOutWishMarkReplayedAfterLoginShowsMarkedAndTheNextTapRemovesIt() {
        ProductDetailActivity activity = detail("101");
        // With no one logged in, the wish tap opens login instead of marking.
        LoginActivity login = tapOpens(activity, R.id.add_wish_txt, LoginActivity.class);
        login.findViewById(R.id.weixin_box).performClick();
        // Building WXEntryActivity from the intent the WeChat button started completes the
        // sign-in.
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        BrowseHost.waitUntil(() -> AppPrefs.INSTANCE.isLoggedIn() && login.isFinishing());
        // The result comes back through a Parcel, as between activities, so its product is a copy.
        Parcel parcel = Parcel.obtain();
        shadowOf(login).getResultIntent().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // Delivers login's result to the detail as onActivityResult would, with login's own intent
        // as the request, which replays the wish mark.
        shadowOf(activity).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), Intent.CREATOR.createFromParcel(parcel));
        BrowseHost.idle();
        BrowseHost.waitUntil(() -> onServer("101").optInt("is_marked") == 1);
        assertEquals(activity.getString(R.string.product_has_add_wish_list), text(activity, R.id.add_wish_txt));

        // A second tap must see the replayed mark as set, so it removes the mark on the server and
        // restores the unmarked label.
        tap(activity, R.id.add_wish_txt, 1);
        BrowseHost.waitUntil(() -> onServer("101").optInt("is_marked") == 0);
        assertEquals(activity.getString(R.string.product_add_wish_list), text(activity, R.id.add_wish_txt));
    }

    @Test
    public void aBridgeLinkOnTheProductPageOpensItsScreenAndThePageKeepsItsAddress() {
        ProductDetailActivity activity = detail("101");
        WebView web = activity.findViewById(R.id.web_view);
        // Recorded before the tap so that the link can be shown not to have navigated the page.
        String page = shadowOf(web).getLastLoadedUrl();
        // Uri.encode keeps ':' and '/' as they are, so the scheme and host survive, while the
        // braces and quotes of the JSON query are percent-encoded.
        String link = Uri.encode("jsbridge://open_product?{\"product_id\":\"102\"}", ":/");
        WebPages.tap(web, link);
        BrowseHost.idle();
        // The bridge link starts a new detail for product 102 rather than loading inside the web
        // view.
        Intent product = shadowOf(app).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("102", product.<ProductModel>getParcelableExtra("extra_model").getId());
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void selectorFiltersSizesByColourAndStyleAndShowsTheChosenSkusPriceStockAndLimits() {
        SpecificationSelectorActivity selector = tapOpens(detail("101"), R.id.add_shopping_cart, SpecificationSelectorActivity.class);
        ViewGroup colours = selector.findViewById(R.id.specification_color_ftl);
        ViewGroup sizes = selector.findViewById(R.id.specification_size_ftl);

        // The default SKU (白色 标准款 均码) comes preselected with its price and stock; its picture opens.
        selector.findViewById(R.id.specification_icon_sdv).performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        // The preview pager shows exactly one page, the picture of the chosen SKU.
        assertEquals(1, ((ViewPager) preview.findViewById(R.id.img_view_pager)).getAdapter().getCount());
        preview.dismiss();
        // White exists in 均码 only, 原木色 in 大号 only.
        assertTrue(sizes.getChildAt(0).isEnabled() && sizes.getChildAt(0).isSelected());
        assertFalse(sizes.getChildAt(1).isEnabled());
        assertEquals("￥107.1", text(selector, R.id.specification_amount_tv));
        assertEquals("库存50件", text(selector, R.id.specification_stock_tv));

        // Choosing the second colour swaps which sizes are enabled, and it leaves no size chosen,
        // so confirming at this point shows the 请选择尺寸 warning.
        colours.getChildAt(1).performClick();
        BrowseHost.idle();
        assertFalse(sizes.getChildAt(0).isEnabled());
        assertTrue(sizes.getChildAt(1).isEnabled());
        tap(selector, R.id.specification_confirm_btn, 1);
        assertEquals("请选择尺寸", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.warning_text_tv)).getText().toString());
        pickSize(selector, "大号");
        // Removing ".0" lets both "￥149" and "￥149.0" match.
        assertEquals("￥149", text(selector, R.id.specification_amount_tv).replace(".0", ""));

        // The count stays between 1 and the SKU's stock.
        tap(selector, R.id.specification_stock_subtract_iv, 2);
        assertEquals("1", text(selector, R.id.specification_stock_number_tv));
        tap(selector, R.id.specification_stock_add_iv, 60);
        assertEquals("50", text(selector, R.id.specification_stock_number_tv));
    }

    @Test
    public void addToCartRaisesTheCartCountFromTheSelectorAndThenFromTheDetail() {
        StandIn.logIn();
        ProductDetailActivity activity = detail("101");
        // Prefixing "0" lets an empty badge parse as 0, while "3" becomes "03", which is still 3.
        int badge = Integer.parseInt("0" + text(activity, R.id.shopping_cart_count_txt));
        int inCart = cartCount(1);

        SpecificationSelectorActivity selector = tapOpens(activity, R.id.add_shopping_cart, SpecificationSelectorActivity.class);
        // One add on top of the starting count of 1 gives 2, so both the badge and the server row
        // go up by two.
        pickSize(selector, "均码");
        tap(selector, R.id.specification_stock_add_iv, 1);
        tap(selector, R.id.specification_add_to_shopping_cart_btn, 1);
        assertTrue(selector.isFinishing());
        assertEquals(String.valueOf(badge + 2), text(activity, R.id.shopping_cart_count_txt));
        BrowseHost.waitUntil(() -> cartCount(1) == inCart + 2);

        // The selector's choice reaches the detail, whose own button then adds it at once.
        ShopHost.returnTo(activity, selector);
        assertTrue(text(activity, R.id.chose_specification_txt).contains("均码"));
        tap(activity, R.id.add_shopping_cart, 1);
        assertEquals(String.valueOf(badge + 4), text(activity, R.id.shopping_cart_count_txt));
        BrowseHost.waitUntil(() -> cartCount(1) == inCart + 4);
    }

    @Test
    public void buyNowReachesTheOrderFormWithTheChosenSkuAndCount() {
        StandIn.logIn();
        SpecificationSelectorActivity selector = tapOpens(detail("101"), R.id.now_bug_txt, SpecificationSelectorActivity.class);
        pickSize(selector, "均码");
        // The count goes from 1 to 2, so the order form's total should read 107.1 × 2 = 214.2,
        // which the page is polled for.
        tap(selector, R.id.specification_stock_add_iv, 1);
        OrderFormActivity form = tapOpens(selector, R.id.specification_confirm_btn, OrderFormActivity.class);
        assertOrders(form.getIntent(), 1, 2);
        View page = root(form);
        BrowseHost.waitUntil(() -> StandIn.shows(page, ".*214\\.2.*"));

        // A choice made through the detail's specification row makes buy now go straight on.
        ProductDetailActivity activity = detail("101");
        SpecificationSelectorActivity chooser = tapOpens(activity, R.id.chose_specification_txt, SpecificationSelectorActivity.class);
        pickSize(chooser, "均码");
        // Closing with cancel still returns the choice to the detail; the count stays at 1, which
        // buy now then passes straight to the order form.
        tap(chooser, R.id.specification_cancel_iv, 1);
        ShopHost.returnTo(activity, chooser);
        assertTrue(text(activity, R.id.chose_specification_txt).contains("均码"));
        // No idle is needed before reading the started intent, because this click starts the order
        // form directly.
        activity.findViewById(R.id.now_bug_txt).performClick();
        assertOrders(shadowOf(app).getNextStartedActivity(), 1, 1);
    }

    @Test
    public void reopeningTheSelectorAfterChoosingASkuShowsThatSkuItsPriceAndCount() {
        ProductDetailActivity activity = detail("101");
        SpecificationSelectorActivity chooser = tapOpens(activity, R.id.chose_specification_txt, SpecificationSelectorActivity.class);
        ((ViewGroup) chooser.findViewById(R.id.specification_color_ftl)).getChildAt(1).performClick();
        pickSize(chooser, "大号");
        // Three adds take the count from 1 to 4, and reopening must restore the second colour, the
        // second size, its price, stock and that count.
        tap(chooser, R.id.specification_stock_add_iv, 3);
        tap(chooser, R.id.specification_cancel_iv, 1);
        ShopHost.returnTo(activity, chooser);

        SpecificationSelectorActivity again = tapOpens(activity, R.id.chose_specification_txt, SpecificationSelectorActivity.class);
        assertTrue(((ViewGroup) again.findViewById(R.id.specification_color_ftl)).getChildAt(1).isSelected());
        assertTrue(((ViewGroup) again.findViewById(R.id.specification_size_ftl)).getChildAt(1).isSelected());
        assertEquals("￥149", text(again, R.id.specification_amount_tv).replace(".0", ""));
        assertEquals("库存50件", text(again, R.id.specification_stock_tv));
        assertEquals("4", text(again, R.id.specification_stock_number_tv));
        tap(again, R.id.specification_stock_add_iv, 1);
        // The restored count keeps working as a starting point: one more add gives 5.
        assertEquals("5", text(again, R.id.specification_stock_number_tv));
    }

    @SuppressWarnings("unchecked")
    private static void assertOrders(Intent intent, int skuId, int count) {
        assertEquals(OrderFormActivity.class.getName(), intent.getComponent().getClassName());
        List<ShoppingCartSku> skus = (List<ShoppingCartSku>) intent.getSerializableExtra("extra_models");
        assertEquals(1, skus.size());
        assertEquals(skuId, skus.get(0).getSkuModel().getSkuId());
        assertEquals(count, skus.get(0).getSkuSelectCount());
    }

    /**
     * A logged-out add to cart in the selector goes to login, then to binding a phone (a WeChat
     * user has none), and is replayed once both return; so is a detail add of a user without one.
     */
    @Test
    public void loggedOutAddToCartGoesThroughLoginAndBindAndIsReplayedAfter() {
        ProductDetailActivity activity = detail("101");
        SpecificationSelectorActivity selector = tapOpens(activity, R.id.add_shopping_cart, SpecificationSelectorActivity.class);
        pickSize(selector, "均码");
        // Logged out, the selector's add to cart opens login instead of adding.
        LoginActivity login = tapOpens(selector, R.id.specification_add_to_shopping_cart_btn, LoginActivity.class);
        login.findViewById(R.id.weixin_box).performClick();
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // Login is not finished yet, because a WeChat user with no phone is sent on to bind a
        // number first.
        BrowseHost.waitUntil(() -> AppPrefs.INSTANCE.isLoggedIn());
        BindMobileDialogActivity bind = ShopHost.next(BindMobileDialogActivity.class);
        bindPhone(bind, "13900000011");

        // Returning bind's result to login finishes login; returning login's result to the
        // selector finishes it too and replays the add, so the new user's cart gets count 1.
        ShopHost.returnTo(login, bind);
        assertTrue(login.isFinishing());
        ShopHost.returnTo(selector, login);
        assertTrue(selector.isFinishing());
        BrowseHost.waitUntil(() -> cartCount(1) == 1);

        // Another WeChat user, without a phone, adds the choice the selector handed to the detail.
        JSONObject user = api().loginWithWeixin("wx-code-another").toBlocking().single();
        AppPrefs.INSTANCE.setLoginUserToken(user.optString("token"));
        AppPrefs.INSTANCE.setLoginUserInfo(user.toString());
        // Only now does the detail receive the selector's earlier choice, so its cart button adds
        // it, and for a user without a phone it goes to bind first.
        ShopHost.returnTo(activity, selector);
        BindMobileDialogActivity bindAgain = tapOpens(activity, R.id.add_shopping_cart, BindMobileDialogActivity.class);
        bindPhone(bindAgain, "13900000013");
        ShopHost.returnTo(activity, bindAgain);
        // After binding, the replayed add gives this user's cart count 1 for SKU 1.
        BrowseHost.waitUntil(() -> cartCount(1) == 1);
    }

    private static void bindPhone(BindMobileDialogActivity bind, String phone) {
        ((EditText) bind.findViewById(R.id.mobile_edit_txt)).setText(phone);
        // Lets the screen react to the typed number before the send button is tapped.
        BrowseHost.idle();
        bind.findViewById(R.id.send_verify_code_txt).performClick();
        // Polls the API server until it has recorded a code for this number, then types that same
        // code.
        BrowseHost.waitUntil(() -> ApiStubServer.sentCode(phone) != null);
        ((EditText) bind.findViewById(R.id.verify_code_edit_txt)).setText(ApiStubServer.sentCode(phone));
        bind.findViewById(R.id.confirm_btn).performClick();
        // The bind screen finishing marks a successful confirmation.
        BrowseHost.waitUntil(bind::isFinishing);
    }

    @Test
    public void wantToBuyInquiryOfASoldOutProductIsStoredAndAnOffSaleOneShowsItsSource() {
        StandIn.logIn();
        ProductDetailActivity activity = detail("121");
        // Product 121 is sold out: the buy button reads i_want_buy and adding to the cart is
        // disabled.
        assertEquals(activity.getString(R.string.i_want_buy), text(activity, R.id.now_bug_txt));
        assertFalse(activity.findViewById(R.id.add_shopping_cart).isEnabled());

        WantBugDialogActivity dialog = tapOpens(activity, R.id.now_bug_txt, WantBugDialogActivity.class);
        EditText phone = dialog.findViewById(R.id.edit_txt);
        // A ten-digit number keeps confirm disabled; the eleven-digit one below enables it.
        phone.setText("1390000001");
        assertFalse(dialog.findViewById(R.id.confirm_btn).isEnabled());
        phone.setText("13900000012");
        tap(dialog, R.id.confirm_btn, 1);
        BrowseHost.waitUntil(dialog::isFinishing);
        // The stored inquiry shows up as has_want_buy 1 on the product.
        assertEquals(1, onServer("121").optInt("has_want_buy"));

        // A product off sale offers its source page instead.
        ProductDetailActivity offSale = detail("107");
        offSale.findViewById(R.id.i_want_box).performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // The URL extra must equal the product's source_url from the server and be a web address.
        assertEquals(onServer("107").optString("source_url"), page.getStringExtra("URL"));
        assertTrue(page.getStringExtra("URL").startsWith("http"));
    }
}
