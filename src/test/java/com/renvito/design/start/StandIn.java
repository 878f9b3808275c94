package com.renvito.design.start;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarivo.share.helper.ShareHelper;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.garvinex.library.config.UpgradeConfig;
import com.garvinex.suite.utils.click.ClickUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvito.design.common.config.Urls;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.http.ApiServiceFactory;
import com.renvito.design.stub.ApiStubServer;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

/**
 * The API stand-in for the shell tests: started from the seed (optionally changed first), with the
 * api_base_url preference and the upgrade endpoint pointed at it. As a rule it runs around each test.
 */
public final class StandIn extends ExternalResource {

    @Override
    protected void before() throws Exception {
        start();
    }

    @Override
    protected void after() {
        ApiStubServer.stop();
    }

    public static void start(Consumer<JsonObject> seedChange) throws Exception {
        JsonObject seed = new JsonParser().parse(new InputStreamReader(
                StandIn.class.getResourceAsStream(ApiStubServer.SEED), StandardCharsets.UTF_8)).getAsJsonObject();
        seedChange.accept(seed);
        int port = ApiStubServer.start(0, new ByteArrayInputStream(seed.toString().getBytes(StandardCharsets.UTF_8)));
        AppPrefs.INSTANCE.setApiBaseUrl(ApiStubServer.url());
        // requests still running when a test ends find a fresh app without the preference
        Urls.baseUrl = ApiStubServer.url();
        UpgradeConfig.getInstance(RuntimeEnvironment.getApplication()).setEndpoint("http://127.0.0.1:" + port);
        // the tap guard keeps its last tap in a static while the clock starts anew with each test
        Field lastTap = ClickUtils.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0);
        // so does the share helper its first context: a later test's app would not see its shares
        Field shareHelper = ShareHelper.class.getDeclaredField("instance");
        shareHelper.setAccessible(true);
        shareHelper.set(null, null);
    }

    public static void start() throws Exception {
        start(seed -> {
        });
    }

    /** Whether a shown TextView under root has a text matching this regular expression. */
    /** A Java-only image pipeline, so file and http images decode on this host. */
    public static void decodeImages() {
        Fresco.shutDown();
        Fresco.initialize(RuntimeEnvironment.getApplication(), ImagePipelineConfig.newBuilder(RuntimeEnvironment.getApplication())
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).experiment().setNativeCodeDisabled(true).build());
    }

    public static boolean shows(View root, String text) {
        if (!root.isShown()) {
            return false;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().matches(text)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Seed user 1 logged in, stored the way the app stores a login. */
    public static void logIn() {
        AppPrefs.INSTANCE.setLoginUserInfo("{\"id\":1}");
        AppPrefs.INSTANCE.setLoginUserToken("seed-token-1");
        JSONObject user = ApiServiceFactory.getDefaultService().getLoginInfo().toBlocking().single();
        AppPrefs.INSTANCE.setLoginUserInfo(user.toString());
    }
}
