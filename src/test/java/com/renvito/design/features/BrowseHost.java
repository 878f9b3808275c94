package com.renvito.design.features;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.renvito.design.R;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.http.ApiService;
import com.renvito.design.http.ApiServiceFactory;
import com.renvito.design.stub.ApiStubServer;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/**
 * Test host for the browse screens: the API stand-in on a free port with api_base_url pointed at
 * it, a screen holding one fragment in R.id.fragment_container the way MainActivity adds its tabs,
 * and a wait that runs the main looper until the answer has arrived.
 */
public final class BrowseHost {

    private static final String PHONE = "13800000007";

    private BrowseHost() {
    }

    public static AppCompatActivity host(Fragment fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.fragment_container);
        activity.setContentView(container);
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, fragment, fragment.getClass().getName())
                .commitAllowingStateLoss();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    /**
     * Logs a user in on the stand-in and stores user and token the way the login screen does.
     */
    public static JSONObject login() {
        ApiService api = ApiServiceFactory.getDefaultService();
        api.sendVerifyCode(PHONE).toBlocking().single();
        JSONObject user = api.loginWithMobile(PHONE, ApiStubServer.sentCode(PHONE)).toBlocking().single();
        AppPrefs.INSTANCE.setLoginUserToken(user.optString("token"));
        AppPrefs.INSTANCE.setLoginUserInfo(user.toString());
        return user;
    }
}
