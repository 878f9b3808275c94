package com.renvito.design.features.order.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvito.design.R;
import com.renvito.design.features.BrowseHost;
import com.renvito.design.features.ShopHost;
import com.renvito.design.http.ApiService;
import com.renvito.design.http.ApiServiceFactory;
import com.renvito.design.stub.ApiStubServer;
import com.renvito.design.start.StandIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * My orders as the mine tab opens it, with the seeded orders (NS0001 unpaid, NS0003 delivered with
 * two SKUs, NS0004 confirmed with two SKUs) and the screens its rows lead to.
 */
@RunWith(RobolectricTestRunner.class)
public class MineOrderListActivityTest {

    @Rule
    public final StandIn standIn = new StandIn();

    private ApiService api;

    private MineOrderListActivity list;

    private RecyclerView rows;

    @Before
    public void logIn() {
        StandIn.logIn();
        // The service is fetched after logging in and is shared by the helpers.
        api = ApiServiceFactory.getDefaultService();
    }

    private void openMyOrders() {
        list = Robolectric.buildActivity(MineOrderListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MineOrderListActivity.class)).setup().get();
        rows = list.findViewById(R.id.recycler_view);
    }

    private View order(String no) {
        return ShopHost.row(rows, "订单号：" + no);
    }

    private MyOrderActivity detail(String no) {
        order(no).performClick();
        MyOrderActivity detail = ShopHost.next(MyOrderActivity.class);
        // Waiting for the number confirms that the detail has loaded this order before the caller
        // acts on it.
        BrowseHost.waitUntil(() -> shows(detail, no));
        return detail;
    }

    private String status(String no) {
        return api.getOrderDetail(no).toBlocking().single().optString("status");
    }

    private static boolean shows(Activity screen, String text) {
        return StandIn.shows(screen.getWindow().getDecorView(), text);
    }

    @Test
    public void listsTheNewOrderFirstAndItsDetailShowsTheRemark() {
        // Places a wechat order at 119 with one SKU and the remark 放门口, and reads its order_no
        // from the reply.
        String no = api.addOrder("1", "wechat", 119, "[{\"supplier_id\":1,\"tip\":\"放门口\",\"skus\":[{\"sku_id\":1,\"sku_count\":1}]}]")
                .toBlocking().single().optString("order_no");
        openMyOrders();
        // Adapter position 0 is the top of the list, so the new order is listed first.
        assertEquals(0, rows.getChildAdapterPosition(order(no)));
        MyOrderActivity detail = detail(no);
        assertTrue(shows(detail, "放门口"));
        assertTrue(shows(detail, "待付款"));
        assertEquals("微信支付", ((TextView) detail.findViewById(R.id.my_order_pay_method_tv)).getText().toString());
    }

    @Test
    public void cancelAndDeleteFromTheDetailChangeTheStandInAndTheList() {
        openMyOrders();
        MyOrderActivity detail = detail("NS0001");
        // On an unpaid order the middle button cancels after confirmation and closes the detail.
        detail.findViewById(R.id.my_order_middle_zbtv).performClick();
        ShopHost.agree("确定取消订单吗？");
        BrowseHost.waitUntil(detail::isFinishing);
        assertEquals("cancel", status("NS0001"));
        ShopHost.returnTo(list, detail);
        assertTrue(StandIn.shows(order("NS0001"), "已取消"));

        detail = detail("NS0001");
        // On the cancelled order the right button deletes. Its confirmation is agreed only once
        // the list is back in front.
        detail.findViewById(R.id.my_order_right_zbtv).performClick();
        ShopHost.returnTo(list, detail);
        ShopHost.agree("确定删除订单吗？");
        // Polls page 1 of 20 orders until NS0001 is gone, after which the list must hold no row
        // for it.
        BrowseHost.waitUntil(() -> api.getOrders(1, 20).toBlocking().single().toString().indexOf("NS0001") < 0);
        assertFalse(StandIn.shows(rows, "订单号：NS0001"));
    }

    @Test
    public void confirmsReceiptAndShowsTheReasonOfARefusedCancel() {
        openMyOrders();
        MyOrderActivity detail = detail("NS0003");
        // On a delivered order the right button confirms receipt, then leads to the pay result
        // screen, which offers evaluation.
        detail.findViewById(R.id.my_order_right_zbtv).performClick();
        ShopHost.agree("确认已收到货物吗？");
        PayResultActivity result = ShopHost.next(PayResultActivity.class);
        assertEquals("confirmed", status("NS0003"));
        assertTrue(shows(result, "交易成功"));
        assertTrue(shows(result, "评价商品"));

        MyOrderActivity unpaid = detail("NS0001");
        // cancelled meanwhile on another device
        api.cancelOrder("NS0001").toBlocking().single();
        // The server now refuses the cancel, and its message is shown on the detail.
        unpaid.findViewById(R.id.my_order_middle_zbtv).performClick();
        ShopHost.agree("确定取消订单吗？");
        BrowseHost.waitUntil(() -> shows(unpaid, "订单当前状态不能取消"));
    }

    @Test
    public void logisticsShowTheStepsOfTheOrder() {
        openMyOrders();
        order("NS0003").findViewById(R.id.see_logistics_txt).performClick();
        LogisticsDetailActivity logistics = ShopHost.next(LogisticsDetailActivity.class);
        // The tracking number shows once the logistics have loaded.
        BrowseHost.waitUntil(() -> shows(logistics, "SF1000000001"));
        assertTrue(shows(logistics, "顺丰速运"));
        assertTrue(shows(logistics, "已揽件"));
        assertTrue(shows(logistics, "派送中"));
        // newest first
        assertTrue(StandIn.shows(((ViewGroup) logistics.findViewById(R.id.step_view)).getChildAt(0), "派送中"));
    }

    @Test
    public void payingAgainFromTheDetailAndGoingBackLeavesOneDetailWithTheCurrentStatus() throws Exception {
        // The detail is built straight from extra_order_id, without going through the list.
        MyOrderActivity detail = Robolectric.buildActivity(MyOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MyOrderActivity.class).putExtra("extra_order_id", "NS0001")).setup().get();
        BrowseHost.waitUntil(() -> shows(detail, "待付款"));
        detail.findViewById(R.id.my_order_right_zbtv).performClick();
        PayResultActivity result = ShopHost.next(PayResultActivity.class);
        assertTrue(shows(result, "支付未完成"));
        // cancelled meanwhile on another device
        api.cancelOrder("NS0001").toBlocking().single();
        result.onBackPressed();
        // assertSame shows that going back returned to the existing detail rather than starting a
        // second one.
        assertSame(detail, ShopHost.next(MyOrderActivity.class, detail));
        // That same detail reloads and shows the cancel made on the server.
        BrowseHost.waitUntil(() -> shows(detail, "已取消"));
    }

    @Test
    public void anOrderWithTwoSkusListsBothForEvaluation() {
        openMyOrders();
        order("NS0004").findViewById(R.id.evaluation_txt).performClick();
        OrderEvaluationListActivity evaluation = ShopHost.next(OrderEvaluationListActivity.class);
        RecyclerView skus = evaluation.findViewById(R.id.recycler_view);
        ShopHost.row(skus, "设计好物 1 号");
        ShopHost.row(skus, "设计好物 7 号");
    }

    @Test
    public void anUnpaidOrderWhoseGroupBuyHasEndedStillOpensItsDetail() throws Exception {
        ApiStubServer.stop();
        // booking 2 finished a day ago, the order an hour ago
        StandIn.start(seed -> seed.getAsJsonArray("orders").get(0).getAsJsonObject().addProperty("booking_id", 2));
        StandIn.logIn();
        openMyOrders();
        // The detail still opens and shows the order as unpaid.
        assertTrue(shows(detail("NS0001"), "待付款"));
    }
}
