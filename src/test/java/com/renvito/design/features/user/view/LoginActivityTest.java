package com.renvito.design.features.user.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.renvito.design.R;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.features.BrowseHost;
import com.renvito.design.features.user.model.UserModel;
import com.renvito.design.start.StandIn;
import com.renvito.design.wxapi.WXEntryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J11: WeChat sign-in through the WeChat stand-in and the login API. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public final StandIn standIn = new StandIn();

    private final Application app = RuntimeEnvironment.getApplication();


    @Test
    public void weChatSignInStoresTheUserAndReturnsIt() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.weixin_box).performClick();
        Intent wechat = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), wechat.getComponent().getClassName());
        Robolectric.buildActivity(WXEntryActivity.class, wechat).setup();

        BrowseHost.waitUntil(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        UserModel user = shadowOf(login).getResultIntent().getParcelableExtra("extra_user_model");
        assertTrue(AppPrefs.INSTANCE.isLoggedIn());
        assertEquals(AppPrefs.INSTANCE.getLoginUser().getUid(), user.getUid());
        assertTrue(AppPrefs.INSTANCE.getLoginUserToken().startsWith("tk-"));
    }
}
