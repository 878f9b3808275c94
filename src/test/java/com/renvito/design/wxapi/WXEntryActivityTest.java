/*
 * Checks how the wxapi activities turn WeChat answers into bus events, toasts and finishing. Each
 * test registers the instance on the bus and collects every event the three subscriber methods
 * receive into one list, in arrival order. answer() sends a request through the WeChat API and
 * starts whatever activity that started; open() starts a given activity with a response packed
 * into its intent extras. Assertions then index the list by arrival, so each expected event count
 * and order follows from the calls made before it.
 */
package com.renvito.design.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.renvito.design.common.bus.BusHelper;
import com.renvito.design.common.event.MessageStateEvent;
import com.renvito.design.common.event.ResultEvent;
import com.renvito.design.common.event.SelectionEvent;
import com.squareup.otto.Subscribe;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** WeChat's answers to sign-in, share and pay arrive in the wxapi activities and go on the bus. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /**
     * shadowOf(app) reads the activities started on this context, which answer() relies on to find
     * the screen opened by sendReq.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test, so this list starts empty in every test and index
     * 0 is the first event that test caused.
     */
    private final List<Object> events = new ArrayList<>();

    /**
     * Otto picks the handler by parameter type; the three handlers differ only in the type they
     * accept.
     */
    @Subscribe
    public void onAuth(MessageStateEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onShare(ResultEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onPay(SelectionEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        // Registering before each test and unregistering after keeps an old instance from
        // collecting events posted by later tests.
        BusHelper.register(this);
    }

    @After
    public void tearDown() {
        BusHelper.unregister(this);
    }

    /** Sends the request to WeChat and opens the wxapi screen WeChat answers with. */
    private Activity answer(com.tencent.mm.sdk.modelbase.BaseReq req, String appId) throws Exception {
        WXAPIFactory.createWXAPI(app, appId).sendReq(req);
        // If sendReq started no activity this is null and the next line throws
        // NullPointerException.
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The started class is looked up by name and forced to an Activity subclass; setup()
        // drives it through create and resume, so its handling of the intent runs before get()
        // returns.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    private static Activity open(Class<? extends Activity> type, BaseResp resp) {
        Bundle extras = new Bundle();
        // The response writes its fields into the extras, where the opened activity reads them
        // back as an answer.
        resp.toBundle(extras);
        return Robolectric.buildActivity(type, new Intent().putExtras(extras)).setup().get();
    }

    @Test
    public void signInPostsTheCodeAndARefusalPostsFailure() throws Exception {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_auth";
        Activity entry = answer(req, "YOUR_WECHAT_APP_ID");
        // The answer to the request above must be the first event posted.
        MessageStateEvent ok = (MessageStateEvent) events.get(0);
        assertTrue(ok.getEnabled());
        assertTrue(ok.getMessage().startsWith("wx-code-"));
        assertTrue(entry.isFinishing());

        SendAuth.Resp refused = new SendAuth.Resp();
        // Only the error code is set; the test expects it to produce a disabled event, posted
        // second.
        refused.errCode = -4;
        assertTrue(open(WXEntryActivity.class, refused).isFinishing());
        assertFalse(((MessageStateEvent) events.get(1)).getEnabled());
    }

    @Test
    public void aShareSuccessIsToastedAndPosted() throws Exception {
        // errCode keeps Java's default of 0, the success case.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.transaction = "share-1";
        assertTrue(open(WXEntryActivity.class, resp).isFinishing());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // A successful share posts exactly one event besides showing the toast.
        assertEquals(1, events.size());
    }

    @Test
    public void payAnswersPostSuccessOrFailureCancelOnlyToastsOthersStay() throws Exception {
        PayReq req = new PayReq();
        req.appId = "wx-stub-app";
        req.partnerId = "p";
        req.prepayId = "prepay-1";
        req.nonceStr = "n";
        req.timeStamp = "1";
        req.packageValue = "Sign=WXPay";
        req.sign = "s";
        Activity pay = answer(req, "YOUR_WECHAT_APP_ID");
        // The pay request is answered by the pay screen, not WXEntryActivity.
        assertEquals(WXPayEntryActivity.class, pay.getClass());
        assertFalse(((SelectionEvent) events.get(0)).getSelected());
        assertTrue(pay.isFinishing());

        // errCode left at 0 is a successful payment, posted as selected.
        PayResp paid = new PayResp();
        assertTrue(open(WXPayEntryActivity.class, paid).isFinishing());
        assertTrue(((SelectionEvent) events.get(1)).getSelected());

        PayResp cancelled = new PayResp();
        // A user cancel only toasts; the final count of 2 shows it posts nothing.
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        assertTrue(open(WXPayEntryActivity.class, cancelled).isFinishing());
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());

        PayResp other = new PayResp();
        other.errCode = -5;
        // Any other error code leaves the screen open and posts no event.
        assertFalse(open(WXPayEntryActivity.class, other).isFinishing());
        assertEquals(2, events.size());
    }
}
