package com.renvito.design.features.mine.shoppingcart.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renvito.design.R;
import com.renvito.design.features.BrowseHost;
import com.renvito.design.features.ShopHost;
import com.renvito.design.features.main.view.MainActivity;
import com.renvito.design.features.order.view.OrderFormActivity;
import com.renvito.design.http.ApiServiceFactory;
import com.renvito.design.start.StandIn;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The seeded user's cart (设计好物 2 号 x1 at 139, 设计好物 5 号 x2 at 199) against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCartActivityTest {

    @Rule
    public final StandIn standIn = new StandIn();

    private final Application app = RuntimeEnvironment.getApplication();

    private ShoppingCartActivity cart;

    private RecyclerView rows;

    @Before
    public void logIn() {
        StandIn.logIn();
    }

    private void open(Intent intent) {
        // setup() takes the activity through create, start and resume, so its views exist when the
        // list is looked up.
        cart = Robolectric.buildActivity(ShoppingCartActivity.class, intent).setup().get();
        rows = cart.findViewById(R.id.shopping_cart_rv);
        // The row found here is dropped; the call is made only for this lookup of the second
        // product's row.
        ShopHost.row(rows, "设计好物 5 号");
    }

    private void tap(String product, int id) {
        ShopHost.row(rows, product).findViewById(id).performClick();
        BrowseHost.idle();
    }

    private void tap(int id) {
        cart.findViewById(id).performClick();
        BrowseHost.idle();
    }

    private String cartOnTheStandIn() {
        // Reads cart 1 through the default service and blocks for the single answer, so it sees
        // what the screen saved rather than what the screen shows.
        JSONArray skus = ApiServiceFactory.getDefaultService().getShoppingCart(1).toBlocking().single()
                .optJSONObject("shopping_cart").optJSONArray("shopping_cart_skus");
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < skus.length(); i++) {
            // Each entry becomes sku_id, 'x', count and a space. With the seed, sku 3 once and sku
            // 9 twice give "3x1 9x2". trim drops the last space, so an empty cart gives the empty
            // string.
            out.append(skus.optJSONObject(i).optJSONObject("sku").optInt("sku_id")).append('x').append(skus.optJSONObject(i).optInt("count")).append(' ');
        }
        return out.toString().trim();
    }

    @Test
    public void opensFromTheMineTabSelectsTotalsAndChecksOut() {
        // Position 3 opens MainActivity on the mine tab, and that tab's cart row starts the cart
        // screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("extra_position", 3)).setup().get();
        // The user's name must show before the cart row is clicked.
        BrowseHost.waitUntil(() -> StandIn.shows(main.getWindow().getDecorView(), "小林"));
        main.findViewById(R.id.mine_shopping_cart_tv).performClick();
        // The cart is built from the intent the mine tab started, so it opens exactly as the tab
        // asked for it.
        open(shadowOf(app).getNextStartedActivity());
        assertEquals(ShoppingCartActivity.class.getName(), cart.getIntent().getComponent().getClassName());

        // nothing selected: checkout opens nothing
        tap(R.id.cart_total_balance_zbtv);
        assertNull(shadowOf(app).getNextStartedActivity());

        tap("设计好物 2 号", R.id.cart_selector_iv);
        // Selecting only 设计好物 2 号 (one at 139) gives a total of 139 and one piece.
        assertTrue(StandIn.shows(cart.getWindow().getDecorView(), "合计：￥139"));
        // The parentheses are escaped because shows takes a pattern, as the .* patterns in the
        // other tests show.
        assertTrue(StandIn.shows(cart.getWindow().getDecorView(), "结算\\(1\\)"));
        tap(R.id.cart_select_all_tv);
        // Select all adds 设计好物 5 号: 139 + 2 x 199 = 537, and the button counts pieces, 1 + 2 = 3.
        assertTrue(StandIn.shows(cart.getWindow().getDecorView(), "合计：￥537"));
        assertTrue(StandIn.shows(cart.getWindow().getDecorView(), "结算\\(3\\)"));

        tap(R.id.cart_total_balance_zbtv);
        Intent order = shadowOf(app).getNextStartedActivity();
        assertEquals(OrderFormActivity.class.getName(), order.getComponent().getClassName());
        // There is one model per selected SKU line, not one per piece.
        assertEquals(2, order.getParcelableArrayListExtra("extra_models").size());
    }

    @Test
    public void editsCountsMovesToTheCollectionDeletesAndAsksBeforeLeavingEditMode() {
        open(new Intent(app, ShoppingCartActivity.class));
        // The title's right text enters edit mode; tapping it again later saves the edit and
        // leaves edit mode.
        tap(R.id.base_title_right_txt);
        tap(R.id.cart_add_collection_zbtv);
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());

        // Plus raises 设计好物 2 号 from 1 to 2. The change is saved when edit mode is left, giving 3x2
        // beside the untouched 9x2.
        tap("设计好物 2 号", R.id.specification_stock_add_iv);
        tap(R.id.base_title_right_txt);
        BrowseHost.waitUntil(() -> cartOnTheStandIn().equals("3x2 9x2"));

        tap(R.id.base_title_right_txt);
        tap("设计好物 5 号", R.id.cart_selector_iv);
        // Moving 设计好物 5 号 to the collection removes sku 9 from the cart and marks its product,
        // 105, as the next assertion reads.
        tap(R.id.cart_add_collection_zbtv);
        BrowseHost.waitUntil(() -> "已移入收藏".equals(ShadowToast.getTextOfLatestToast()));
        BrowseHost.waitUntil(() -> cartOnTheStandIn().equals("3x2"));
        assertEquals(1, ApiServiceFactory.getDefaultService().productDetail("105").toBlocking().single().optInt("is_marked"));

        tap("设计好物 2 号", R.id.cart_selector_iv);
        // In edit mode the checkout button deletes the selection, after a confirmation dialog.
        tap(R.id.cart_total_balance_zbtv);
        ShopHost.agree("确定删除选中的商品吗？");
        BrowseHost.waitUntil(() -> cartOnTheStandIn().isEmpty());
        assertTrue(StandIn.shows(cart.getWindow().getDecorView(), cart.getString(R.string.mine_list_empty_tips)));

        // Backing out of edit mode asks first. Agreeing returns the title to 编辑 while the activity
        // stays open.
        cart.onBackPressed();
        ShopHost.agree("确定放弃本次编辑吗？");
        BrowseHost.waitUntil(() -> StandIn.shows(cart.getWindow().getDecorView(), "编辑"));
        assertFalse(cart.isFinishing());
    }

    @Test
    public void plusStopsAtStockWhenTheCartHoldsMoreThanIsInStock() {
        // 设计好物 5 号 (sku 9) has 50 in stock; the cart holds 60 of it
        ApiServiceFactory.getDefaultService().updateShoppingCart(1, "[{\"sku_id\":3,\"sku_count\":1},{\"sku_id\":9,\"sku_count\":60}]").toBlocking().single();
        open(new Intent(app, ShoppingCartActivity.class));
        tap(R.id.base_title_right_txt);
        // This plus leaves 60 unchanged because 60 already exceeds the stock of 50; the next plus
        // takes sku 3 from 1 to 2.
        tap("设计好物 5 号", R.id.specification_stock_add_iv);
        tap("设计好物 2 号", R.id.specification_stock_add_iv);
        tap(R.id.base_title_right_txt);
        // Waiting on the 3x2 prefix shows the edit was saved, since sku 9 reads 9x60 either way.
        BrowseHost.waitUntil(() -> cartOnTheStandIn().startsWith("3x2"));
        assertEquals("3x2 9x60", cartOnTheStandIn());
    }
}
