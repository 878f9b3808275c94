package com.renvito.design.features.order.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.renvito.design.R;
import com.renvito.design.features.BrowseHost;
import com.renvito.design.features.ShopHost;
import com.renvito.design.features.mine.shoppingcart.model.ShoppingCartModel;
import com.renvito.design.features.mine.view.MineReceiptAddressActivity;
import com.renvito.design.features.product.model.ProductModel;
import com.renvito.design.features.product.view.SpecificationSelectorActivity;
import com.renvito.design.http.ApiService;
import com.renvito.design.http.ApiServiceFactory;
import com.renvito.design.start.StandIn;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;

/** The order form, reached from buy now and from the cart, submitting to the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderFormActivityTest {

    /** Alipay's cashier answering paid: only this test class sets it, for the paid path. */
    @Implements(PayTask.class)
    public static class PaidCashier {
        @Implementation
        protected String pay(String orderInfo, boolean showLoading) {
            return "resultStatus={9000};memo={};result={}";
        }
    }

    @Rule
    public final StandIn standIn = new StandIn();

    private ApiService api;

    @Before
    public void logIn() {
        StandIn.logIn();
        api = ApiServiceFactory.getDefaultService();
    }

    private static boolean shows(android.app.Activity screen, String text) {
        return StandIn.shows(screen.getWindow().getDecorView(), text);
    }

    /** Buy now as the product detail asks for it: the selector opened to go on to the order. */
    private OrderFormActivity buyNow() {
        // Product 101 is parsed from the API and passed to the selector as its extra_model.
        ProductModel product = ProductModel.parse(api.productDetail("101").toBlocking().single());
        SpecificationSelectorActivity selector = Robolectric.buildActivity(SpecificationSelectorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SpecificationSelectorActivity.class)
                        .putExtra("extra_model", product).putExtra("extra_is_goto_order", true)).setup().get();
        ViewGroup sizes = selector.findViewById(R.id.specification_size_ftl);
        // Clicks the size chip at the index of the default SKU's size in the product's size list,
        // relying on the chips following that list's order.
        sizes.getChildAt(product.getParametersModel().getSizes().indexOf(product.getDefaultSku().getSize())).performClick();
        selector.findViewById(R.id.specification_confirm_btn).performClick();
        OrderFormActivity form = ShopHost.next(OrderFormActivity.class);
        // The default address must load before the form is handed back.
        BrowseHost.waitUntil(() -> shows(form, "上海市 上海市 徐汇区 安福路 100 号"));
        return form;
    }

    /** A finger's tap: unlike performClick alone, it does nothing on a disabled view. */
    private static void tap(View view) {
        if (view.isEnabled()) {
            view.performClick();
        }
    }

    /** Opens the form's address list and comes back with the row matching the pattern. */
    private static void pickAddress(OrderFormActivity form, String row) {
        form.findViewById(R.id.order_default_address_rl).performClick();
        MineReceiptAddressActivity picker = ShopHost.next(MineReceiptAddressActivity.class);
        ShopHost.row((RecyclerView) picker.findViewById(R.id.recycler_view), row).performClick();
        ShopHost.returnTo(form, picker);
    }

    private PayResultActivity submit(OrderFormActivity form) {
        form.findViewById(R.id.order_submit_btn).performClick();
        // The form must finish before the pay result screen is looked up.
        BrowseHost.waitUntil(form::isFinishing);
        return ShopHost.next(PayResultActivity.class);
    }

    private JSONObject newestOrder() {
        // Takes the first entry of page 1 as the order just placed.
        return api.getOrders(1, 20).toBlocking().single().optJSONArray("orders").optJSONObject(0);
    }

    @Test
    public void fromTheCartForeignGoodsNeedTheIdCardAddressAndTheOrderKeepsRemarkAndWechat() {
        ShoppingCartModel cart = ShoppingCartModel.parse(api.getShoppingCart(1).toBlocking().single().optJSONObject("shopping_cart"));
        OrderFormActivity form = Robolectric.buildActivity(OrderFormActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderFormActivity.class)
                        .putParcelableArrayListExtra("extra_models", new ArrayList<>(cart.getShoppingCartSkus()))).setup().get();
        BrowseHost.waitUntil(() -> shows(form, ".*安福路 100 号"));
        // 设计好物 5 号 ships from abroad: the default address has no ID card
        assertTrue(form.findViewById(R.id.order_address_warning_rl).isShown());
        // Submit stays disabled until an address with an ID card is chosen.
        assertFalse(form.findViewById(R.id.order_submit_btn).isEnabled());

        pickAddress(form, ".*文三路 1 号");
        assertTrue(shows(form, "浙江省 杭州市 西湖区 文三路 1 号"));
        // With 文三路 1 号 picked, submit becomes enabled.
        assertTrue(form.findViewById(R.id.order_submit_btn).isEnabled());

        ((EditText) form.findViewById(R.id.order_remarks_et)).setText("周末送货");
        form.findViewById(R.id.order_pay_wechat_iv).performClick();
        // The result still shows unpaid, and the order keeps the remark, wechat, the picked
        // address and both SKUs.
        PayResultActivity result = submit(form);
        assertTrue(shows(result, "支付未完成"));
        JSONObject order = newestOrder();
        assertEquals("周末送货", order.optString("tip"));
        assertEquals("wechat", order.optString("pay_method"));
        assertEquals("文三路 1 号", order.optJSONObject("address").optString("detail"));
        assertEquals(2, order.optJSONArray("order_skus").length());
    }

    @Test
    public void buyNowWithAlipayAnsweringUnpaidEndsOnThePayResult() {
        // No pay method is tapped, so the form's default, Alipay, is used.
        PayResultActivity result = submit(buyNow());
        assertTrue(shows(result, "支付未完成"));
        assertTrue(shows(result, "支付宝付款"));
        JSONObject order = newestOrder();
        assertEquals("init", order.optString("status"));
        assertEquals("alipay", order.optString("pay_method"));
        assertEquals("安福路 100 号", order.optJSONObject("address").optString("detail"));
    }

    @Test
    @Config(shadows = PaidCashier.class)
    public void alipayAnsweringPaidEndsOnThePaidResult() {
        PayResultActivity result = submit(buyNow());
        assertTrue(shows(result, "支付成功"));
        assertTrue(shows(result, newestOrder().optString("order_no")));
    }

    @Test
    public void afterTryingWechatTheBuyerCanGoBackToAlipay() {
        OrderFormActivity form = buyNow();
        // tap clicks only enabled views, so the switch counts only if the Alipay icon still
        // responds after wechat is chosen.
        tap(form.findViewById(R.id.order_pay_wechat_iv));
        tap(form.findViewById(R.id.order_pay_alipay_iv));
        submit(form);
        assertEquals("alipay", newestOrder().optString("pay_method"));
    }

    @Test
    public void anotherAddressDoesNotEnableSubmitWhileTheAgreementIsUnchecked() {
        OrderFormActivity form = buyNow();
        // This click unchecks the agreement that buyNow leaves checked.
        form.findViewById(R.id.order_user_agreement_iv).performClick();
        pickAddress(form, ".*文三路 1 号");
        assertTrue(shows(form, "浙江省 杭州市 西湖区 文三路 1 号"));
        // A new address alone must not enable submit while the agreement is unchecked.
        assertFalse(form.findViewById(R.id.order_submit_btn).isEnabled());
    }
}
