/*
 * Runs WeChat sign-in end to end: LoginActivity starts WXEntryActivity, and building that activity
 * from the captured intent plays back WeChat's answer. The login then finishes with the user in
 * its result, and the user is stored in AppPrefs. weChatAnswer adds extras to that intent to
 * choose either a refusal or a given account's auth code. The second test starts from a gated row
 * on MainActivity, passes the login result back to it by hand, and checks the unread badges and
 * the logout row.
 */
package com.renvito.design.features.user.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.renvito.design.R;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.features.BrowseHost;
import com.renvito.design.features.main.view.MainActivity;
import com.renvito.design.features.user.model.UserModel;
import com.renvito.design.start.StandIn;
import com.renvito.design.wxapi.WXEntryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** WeChat sign-in through the WeChat stand-in and the login API; the unread count after it. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * Its shadow collects started intents, and each getNextStartedActivity call removes one, so
     * calls must follow the order in which screens are started.
     */
    private final Application app = RuntimeEnvironment.getApplication();


    @Test
    public void weChatSignInStoresTheUserAndReturnsIt() throws Exception {
        // The WeChat button must start WXEntryActivity, and building it from the unchanged intent
        // carries the sign-in through.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.weixin_box).performClick();
        Intent wechat = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), wechat.getComponent().getClassName());
        Robolectric.buildActivity(WXEntryActivity.class, wechat).setup();

        // The result's user has the stored uid, and the stored token has the tk- prefix of the
        // login answer.
        BrowseHost.waitUntil(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        UserModel user = shadowOf(login).getResultIntent().getParcelableExtra("extra_user_model");
        assertTrue(AppPrefs.INSTANCE.isLoggedIn());
        assertEquals(AppPrefs.INSTANCE.getLoginUser().getUid(), user.getUid());
        assertTrue(AppPrefs.INSTANCE.getLoginUserToken().startsWith("tk-"));
    }

    /** What WeChat answers to the sign-in request, with the auth code of the given WeChat account (null: refused). */
    private Intent weChatAnswer(LoginActivity login, String accountCode) {
        login.findViewById(R.id.weixin_box).performClick();
        Intent wechat = shadowOf(app).getNextStartedActivity();
        // WXEntryActivity reads these extras when it is built from this intent; -2 is the refusal
        // case that produces the cancel toast in the caller.
        if (accountCode == null) {
            wechat.putExtra("wx_standin_err_code", -2);
        } else {
            wechat.putExtra("wx_standin_auth_code", accountCode);
        }
        return wechat;
    }

    @Test
    public void aGatedMineRowLogsInAfterACancelAndTheUnreadCountReachesTheBadges() {
        // MainActivity starts at position 3 while logged out; clicking its orders row starts
        // LoginActivity, and that intent is kept so the result can be passed back.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("extra_position", 3)).setup().get();
        main.findViewById(R.id.ll_mine_orders).performClick();
        Intent toLogin = shadowOf(app).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();

        // The refused answer shows the cancel toast and leaves the login open and the user logged
        // out, so a second try can follow in the same activity.
        Robolectric.buildActivity(WXEntryActivity.class, weChatAnswer(login, null)).setup();
        BrowseHost.idle();
        assertEquals("已取消微信授权", ShadowToast.getTextOfLatestToast());
        assertTrue(!login.isFinishing() && !AppPrefs.INSTANCE.isLoggedIn());

        // the seed user 小林's WeChat account, who has two unread messages
        Robolectric.buildActivity(WXEntryActivity.class, weChatAnswer(login, "wx-demo-code")).setup();
        BrowseHost.waitUntil(login::isFinishing);
        // The finished login's code and intent are passed to MainActivity by hand, with the intent
        // that started it, as if returning from it.
        shadowOf(main).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        View root = main.getWindow().getDecorView();
        TextView mineCount = main.findViewById(R.id.text_message_num);
        // Both the username and the count view must show before the count is read, because the
        // count arrives after the login result.
        BrowseHost.waitUntil(() -> StandIn.shows(root, "小林") && mineCount.isShown());
        // The seed user's 2 unread messages appear on the mine row; the other badge and the logout
        // row also become visible.
        assertEquals("2", mineCount.getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.txt_message_count).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_quit_login).getVisibility());
    }
}
