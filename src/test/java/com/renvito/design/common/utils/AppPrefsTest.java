/*
 * Checks the values AppPrefs.INSTANCE stores. Login state is derived from stored user JSON, the
 * token is kept apart from the user info, and the first-run flags, open-day count and ad id have
 * defaults. Both tests expect the defaults to hold when they begin.
 */
package com.renvito.design.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * DesignApp initialises AppPrefs at start; these are the stored values later screens read.
 */
@RunWith(RobolectricTestRunner.class)
public class AppPrefsTest {

    private final AppPrefs prefs = AppPrefs.INSTANCE;

    @Test
    public void loginUserIsParsedFromStoredJsonAndLogoutKeepsTheToken() {
        // Login state follows the stored user info only: clearing it logs the user out though the
        // token stays, and text that is not JSON also counts as logged out.
        assertFalse(prefs.isLoggedIn());

        prefs.setLoginUserInfo("{\"id\":42,\"name\":\"Lin\"}");
        prefs.setLoginUserToken("tk-1");
        assertTrue(prefs.isLoggedIn());
        // The JSON key "id" is what getUid returns.
        assertEquals(42, prefs.getLoginUser().getUid());

        prefs.clearLoginUserInfo();
        assertFalse(prefs.isLoggedIn());
        assertEquals("tk-1", prefs.getLoginUserToken());

        prefs.setLoginUserInfo("not json");
        assertFalse(prefs.isLoggedIn());
    }

    @Test
    public void firstRunFlagsAndOpenDayCountStartAtTheirDefaults() {
        assertTrue(prefs.isFirstOpenApp());
        assertEquals("", prefs.getLastOpenDate());
        assertEquals(0, prefs.getOpenTimesByDay());
        assertFalse(prefs.hasShowAgreement());
        assertFalse(prefs.hasRequestPermission());
        assertFalse(prefs.hasSeenGuideVideo());
        // The ad splash app id defaults to -1, not 0.
        assertEquals(-1, prefs.getAdSplashAppId());

        prefs.setFirstOpenApp(false);
        prefs.setLastOpenDate("2024-05-01");
        // The day count is read, raised by one and written back, so from its default 0 it becomes
        // 1.
        prefs.setOpenTimesByDay(prefs.getOpenTimesByDay() + 1);
        prefs.setHasShowAgreement(true);
        prefs.setHasRequestPermission(true);
        prefs.setHasSeenGuideVideo(true);

        assertFalse(prefs.isFirstOpenApp());
        assertEquals("2024-05-01", prefs.getLastOpenDate());
        assertEquals(1, prefs.getOpenTimesByDay());
        assertTrue(prefs.hasShowAgreement() && prefs.hasRequestPermission() && prefs.hasSeenGuideVideo());
    }
}
