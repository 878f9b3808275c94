/*
 * Takes VerifyMobileActivity through the same send-code and confirm steps by reusing
 * BindMobileDialogActivityTest's static helpers, which look up view ids both screens share. A
 * wrong code must leave the screen open. The code ApiStubServer sent must finish it with RESULT_OK
 * and the number in extra_mobile_num.
 */
package com.renvito.design.features.user.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.renvito.design.features.BrowseHost;
import com.renvito.design.start.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Verify mobile, started with no extras (no code of this version opens it). */
@RunWith(RobolectricTestRunner.class)
public class VerifyMobileActivityTest {

    @Rule
    public final StandIn standIn = new StandIn();

    @Test
    public void aWrongCodeIsRefusedAndTheSentOneVerifiesTheNumber() {
        // Unlike the bind tests, no user is logged in first.
        VerifyMobileActivity verify = Robolectric.buildActivity(VerifyMobileActivity.class).setup().get();
        String code = BindMobileDialogActivityTest.sendCode(verify, "13900000008");
        BindMobileDialogActivityTest.confirm(verify, "12345");
        BrowseHost.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(verify.isFinishing());

        BindMobileDialogActivityTest.confirm(verify, code);
        BrowseHost.waitUntil(verify::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        assertEquals("13900000008", shadowOf(verify).getResultIntent().getStringExtra("extra_mobile_num"));
    }
}
