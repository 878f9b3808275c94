/*
 * Tests ApiServiceFactory's services against LocalJsonServer. A result 1 answer reaches the
 * default service's subscriber as its data object, and a result 0 answer becomes a
 * ServerException. The token header follows the login state, and the base URL falls back to
 * Urls.baseUrl when the api_base_url preference is empty.
 */
package com.renvito.design.http;

import static org.junit.Assert.assertEquals;

import com.renvito.design.common.config.Urls;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.http.excption.ServerException;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.observers.TestSubscriber;

@RunWith(RobolectricTestRunner.class)
public class ApiServiceFactoryTest {

    @Rule
    public final LocalJsonServer server = new LocalJsonServer();

    /**
     * Subscribes and blocks for up to 10 s for completion or an error; on timeout it returns with
     * whatever events arrived.
     */
    private static TestSubscriber<JSONObject> await(Observable<JSONObject> call) {
        TestSubscriber<JSONObject> subscriber = new TestSubscriber<>();
        call.subscribe(subscriber);
        subscriber.awaitTerminalEvent(10, TimeUnit.SECONDS);
        return subscriber;
    }

    @Test
    public void defaultServiceUnwrapsDataAtThePreferredHostWithTheLoginToken() {
        // A stored user plus token count as logged in; the answer wraps id 7 in data with result
        // 1.
        AppPrefs.INSTANCE.setLoginUserInfo("{\"id\":7}");
        AppPrefs.INSTANCE.setLoginUserToken("tk-7");
        server.answerAll("{\"result\":1,\"data\":{\"token\":\"tk-8\",\"id\":7}}");

        TestSubscriber<JSONObject> login = await(ApiServiceFactory.getDefaultService().getLoginInfo());
        login.assertNoErrors();
        // The subscriber gets the data object itself, and the request carried the stored tk-7, not
        // the tk-8 in the answer.
        assertEquals(7, login.getOnNextEvents().get(0).optInt("id"));
        assertEquals("tk-7", server.tokens.get(0));

        // After logout the stored token stays, but a guest's request no longer carries it.
        AppPrefs.INSTANCE.clearLoginUserInfo();
        await(ApiServiceFactory.getDefaultService().getLoginInfo());
        // LocalJsonServer records a missing token header as the string null.
        assertEquals("null", server.tokens.get(1));

        // The web service passes the whole answer through, so result is read at the top level of
        // the emitted object.
        TestSubscriber<JSONObject> ads = await(ApiServiceFactory.getWebService().getAds("app_open", "nicedesign"));
        assertEquals(1, ads.getOnNextEvents().get(0).optInt("result"));
    }

    @Test
    public void serverRefusalArrivesAsServerExceptionWithTheReason() {
        // Result 0 arrives as an error event whose ServerException exposes the reason from data;
        // with no stored user, no token is sent.
        server.answerAll("{\"result\":0,\"data\":{\"reason\":\"请先登录\",\"error_code\":401}}");

        TestSubscriber<JSONObject> login = await(ApiServiceFactory.getDefaultService().getLoginInfo());
        ServerException error = (ServerException) login.getOnErrorEvents().get(0);
        assertEquals("请先登录", error.getServerErrorModel().getDataModel().getReason());
        assertEquals("null", server.tokens.get(0));
    }

    @Test
    public void withoutThePreferenceTheBuiltInBaseUrlIsUsed() {
        // The empty preference overrides the rule's setting, so requests go to Urls.baseUrl. It
        // points at the server for this test and is restored in finally, so other tests keep the
        // built-in value.
        AppPrefs.INSTANCE.setApiBaseUrl("");
        String builtIn = Urls.baseUrl;
        Urls.baseUrl = server.baseUrl();
        try {
            server.answerAll("{\"result\":1,\"data\":{}}");
            await(ApiServiceFactory.getDefaultService().checkPatch(1)).assertNoErrors();
            // Exactly one request reaching the server shows the fallback URL was used.
            assertEquals(1, server.paths.size());
        } finally {
            Urls.baseUrl = builtIn;
        }
    }
}
