package com.renvito.design.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.renvito.design.common.config.Urls;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.http.excption.ServerException;
import com.renvito.design.stub.ApiStubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import rx.Observable;

/**
 * Drives ApiService through ApiServiceFactory (token header, data unwrapping, error envelope)
 * against the in-process stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiServiceStubTest {

    private static final String PHONE = "13912345678";

    @Before
    public void setUp() throws Exception {
        ApiStubServer.start(0);
        AppPrefs.INSTANCE.init(ApplicationProvider.getApplicationContext());
        AppPrefs.INSTANCE.setLoginUserToken("");
        Urls.baseUrl = ApiStubServer.url();
    }

    @After
    public void tearDown() {
        ApiStubServer.stop();
    }

    private static JSONObject call(Observable<JSONObject> observable) {
        return observable.toBlocking().single();
    }

    private static Throwable error(Observable<JSONObject> observable) {
        return observable.materialize().toBlocking().first().getThrowable();
    }

    private static boolean containsProduct(JSONArray products, String id) {
        for (int i = 0; i < products.length(); i++) {
            if (id.equals(products.optJSONObject(i).optString("id"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void loggedInChangesAreStoredAndReadBack() {
        ApiService api = ApiServiceFactory.getDefaultService();
        call(api.sendVerifyCode(PHONE));
        JSONObject user = call(api.loginWithMobile(PHONE, ApiStubServer.sentCode(PHONE)));
        AppPrefs.INSTANCE.setLoginUserToken(user.optString("token"));
        int uid = user.optInt("id");

        call(api.addToShopCart(uid, 3, 2));
        JSONArray rows = call(api.getShoppingCart(uid)).optJSONObject("shopping_cart").optJSONArray("shopping_cart_skus");
        assertEquals(1, rows.length());
        assertEquals(3, rows.optJSONObject(0).optJSONObject("sku").optInt("sku_id"));
        assertEquals(2, rows.optJSONObject(0).optInt("count"));

        call(api.likeProduct("101"));
        assertTrue(containsProduct(call(api.getUserProducts(uid, 1, 20)).optJSONArray("products"), "101"));
        call(api.unlikeProduct("101"));
        assertFalse(containsProduct(call(api.getUserProducts(uid, 1, 20)).optJSONArray("products"), "101"));
    }

    @Test
    public void pagesReportHasNextUntilTheLastPage() {
        JSONObject first = call(ApiServiceFactory.getDefaultService().getDiscoverProducts(1, 20));
        JSONObject second = call(ApiServiceFactory.getDefaultService().getDiscoverProducts(2, 20));
        assertEquals(20, first.optJSONArray("products").length());
        assertEquals(1, first.optInt("has_next"));
        assertEquals(0, second.optInt("has_next"));
        assertTrue(second.optJSONArray("products").length() > 0);
    }

    @Test
    public void failuresArriveAsServerExceptionsWithTheReason() {
        Throwable noLogin = error(ApiServiceFactory.getDefaultService().getReceiptAddresses());
        assertTrue(noLogin instanceof ServerException);
        assertEquals(401, ((ServerException) noLogin).getServerErrorModel().getDataModel().getErrorCode());

        Throwable wrongCode = error(ApiServiceFactory.getDefaultService().loginWithMobile(PHONE, "000000x"));
        assertEquals("验证码错误", ((ServerException) wrongCode).getServerErrorModel().getDataModel().getReason());
    }
}
