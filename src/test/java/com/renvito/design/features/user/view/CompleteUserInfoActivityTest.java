/*
 * Checks that CompleteUserInfoActivity will not finish until both a gender and an age are chosen,
 * and that it then returns the chosen values in the UserModel under extra_model.
 */
package com.renvito.design.features.user.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.renvito.design.R;
import com.renvito.design.features.BrowseHost;
import com.renvito.design.features.user.model.UserModel;
import com.renvito.design.start.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Complete profile (no code of this version opens it) for a new user without an age. */
@RunWith(RobolectricTestRunner.class)
public class CompleteUserInfoActivityTest {

    @Rule
    public final StandIn standIn = new StandIn();

    @Test
    public void aMissingAgeIsRefusedThenThePickedOneIsSaved() {
        // This screen gets its user from BrowseHost.login, not from StandIn.logIn.
        BrowseHost.login();
        CompleteUserInfoActivity complete = Robolectric.buildActivity(CompleteUserInfoActivity.class).setup().get();
        // Only the gender is picked, so finish shows the toast asking for age and constellation
        // and keeps the screen open.
        complete.findViewById(R.id.man_txt).performClick();
        complete.findViewById(R.id.finish_img).performClick();
        assertEquals("请选择年龄和星座", ShadowToast.getTextOfLatestToast());
        assertFalse(complete.isFinishing());

        complete.findViewById(R.id.birthday_txt).performClick();
        // The picker is confirmed without moving any wheel, so its first selection is taken, which
        // the assertions below expect to be 00后.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_constellations_btn).performClick();
        complete.findViewById(R.id.finish_img).performClick();
        // Finishing can come later, so the test waits on isFinishing before reading extra_model;
        // gender M comes from the man button clicked earlier.
        BrowseHost.waitUntil(complete::isFinishing);
        UserModel saved = shadowOf(complete).getResultIntent().getParcelableExtra("extra_model");
        assertEquals("00后", saved.getSimple_age());
        assertEquals("M", saved.getGender());
    }
}
