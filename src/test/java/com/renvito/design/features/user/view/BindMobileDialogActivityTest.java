/*
 * Drives BindMobileDialogActivity under Robolectric: a logged-in user types a number, the send
 * button gets a code from ApiStubServer, and confirm submits it. The static helpers sendCode and
 * confirm are also used by VerifyMobileActivityTest, so changing their view ids or their waiting
 * affects both screens. Each test logs in, opens the screen, sends a code and confirms it. It then
 * waits for the activity to finish before reading its result and AppPrefs.
 */
package com.renvito.design.features.user.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.renvito.design.R;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.features.BrowseHost;
import com.renvito.design.start.StandIn;
import com.renvito.design.stub.ApiStubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Bind mobile, opened the way the edit-profile screen opens it, for the logged-in seed user 1. */
@RunWith(RobolectricTestRunner.class)
public class BindMobileDialogActivityTest {

    @Rule
    public final StandIn standIn = new StandIn();

    /** Types the number and has the code sent; returns the code the stand-in sent. */
    static String sendCode(Activity screen, String mobile) {
        ((EditText) screen.findViewById(R.id.mobile_edit_txt)).setText(mobile);
        screen.findViewById(R.id.send_verify_code_txt).performClick();
        // The send is asynchronous, so the code is read only after waitUntil sees ApiStubServer
        // record one for this exact number.
        BrowseHost.waitUntil(() -> ApiStubServer.sentCode(mobile) != null);
        return ApiStubServer.sentCode(mobile);
    }

    /**
     * Types the code and clicks confirm without waiting; callers wait on a toast or on
     * isFinishing, because the outcome arrives later.
     */
    static void confirm(Activity screen, String code) {
        ((EditText) screen.findViewById(R.id.verify_code_edit_txt)).setText(code);
        screen.findViewById(R.id.confirm_btn).performClick();
    }

    /**
     * setup() takes the activity through create, start and resume, so its views exist and react to
     * clicks.
     */
    private BindMobileDialogActivity open() {
        return Robolectric.buildActivity(BindMobileDialogActivity.class).setup().get();
    }

    @Test
    public void bindsTheNumberWithItsCodeOnly() {
        // StandIn.logIn runs inside each test, after the rule has been applied.
        StandIn.logIn();
        BindMobileDialogActivity bind = open();
        EditText mobile = bind.findViewById(R.id.mobile_edit_txt);
        // 23800000001 must be rejected on the spot: the input layout shows its error text and the
        // send button stays disabled, so no code is requested for it.
        mobile.setText("23800000001");
        assertEquals("请输入正确的手机号", ((TextInputLayout) bind.findViewById(R.id.mobile_input_layout)).getError().toString());
        assertFalse(bind.findViewById(R.id.send_verify_code_txt).isEnabled());

        // A valid number replaces it, and the code really sent is kept for the second confirm.
        String code = sendCode(bind, "13900000009");
        // The fixed guess 12345 must be refused with the wrong-code toast while the screen stays
        // open.
        confirm(bind, "12345");
        BrowseHost.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(bind.isFinishing());

        // With the sent code the screen finishes with RESULT_OK, returns the number in
        // extra_mobile_num, and the stored login user now has it as phone.
        confirm(bind, code);
        BrowseHost.waitUntil(bind::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertEquals("13900000009", shadowOf(bind).getResultIntent().getStringExtra("extra_mobile_num"));
        assertEquals("13900000009", AppPrefs.INSTANCE.getLoginUser().getPhone());
    }

    @Test
    public void anotherAccountsNumberLogsInAsThatAccount() {
        StandIn.logIn();
        BindMobileDialogActivity bind = open();
        ((EditText) bind.findViewById(R.id.mobile_edit_txt)).setText("13800000002");
        TextView title = bind.findViewById(R.id.title_txt);
        // The title changes later than the text, so the test polls it instead of asserting at
        // once.
        BrowseHost.waitUntil(() -> "该手机号已绑定其他账号".equals(title.getText().toString()));
        assertEquals("登录", ((TextView) bind.findViewById(R.id.confirm_btn)).getText().toString());

        // Sending and confirming then switches accounts: the result sets extra_has_re_login, and
        // AppPrefs holds uid 2 with that account's username.
        confirm(bind, sendCode(bind, "13800000002"));
        BrowseHost.waitUntil(bind::isFinishing);
        Intent result = shadowOf(bind).getResultIntent();
        assertTrue(result.getBooleanExtra("extra_has_re_login", false));
        assertEquals(2, AppPrefs.INSTANCE.getLoginUser().getUid());
        assertEquals("阿杰", AppPrefs.INSTANCE.getLoginUser().getUsername());
    }
}
