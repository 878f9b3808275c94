package com.renvito.design.start;

import com.garvinex.library.config.UpgradeConfig;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.http.ApiServiceFactory;
import com.renvito.design.stub.ApiStubServer;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

/**
 * The API stand-in for the shell tests: started from the seed (optionally changed first), with the
 * api_base_url preference and the upgrade endpoint pointed at it.
 */
public final class StandIn {

    private StandIn() {
    }

    public static void start(Consumer<JsonObject> seedChange) throws Exception {
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(
                StandIn.class.getResourceAsStream(ApiStubServer.SEED), StandardCharsets.UTF_8)).getAsJsonObject();
        seedChange.accept(seed);
        int port = ApiStubServer.start(0, new ByteArrayInputStream(seed.toString().getBytes(StandardCharsets.UTF_8)));
        AppPrefs.INSTANCE.setApiBaseUrl(ApiStubServer.url());
        UpgradeConfig.getInstance(RuntimeEnvironment.getApplication()).setEndpoint("http://127.0.0.1:" + port);
    }

    public static void start() throws Exception {
        start(seed -> {
        });
    }

    /** Seed user 1 logged in, stored the way the app stores a login. */
    public static void logIn() {
        AppPrefs.INSTANCE.setLoginUserToken("seed-token-1");
        JSONObject user = ApiServiceFactory.getDefaultService().getLoginInfo().toBlocking().single();
        AppPrefs.INSTANCE.setLoginUserInfo(user.toString());
    }
}
