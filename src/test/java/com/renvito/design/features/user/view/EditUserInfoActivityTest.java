/*
 * Exercises EditUserInfoActivity as the settings screen opens it. openFromSettings logs in, clicks
 * the user row and builds the activity from the intent that click started. Pressing back is the
 * save action, and saveByBack waits for finishing and checks RESULT_OK before a test reads
 * AppPrefs. The tests cover email checks and the new nickname reaching an open MainActivity, the
 * gender and age pickers driven by simulated touches, and the avatar's pick-then-crop flow both
 * with and without a cropped file.
 */
package com.renvito.design.features.user.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renvito.design.R;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.common.utils.ImageUtils;
import com.renvito.design.custom.views.wheel.views.WheelView;
import com.renvito.design.features.BrowseHost;
import com.renvito.design.features.main.view.MainActivity;
import com.renvito.design.features.setting.view.AppSettingActivity;
import com.renvito.design.start.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Edit profile, opened from the settings' user row; its pickers; the avatar change. */
@RunWith(RobolectricTestRunner.class)
public class EditUserInfoActivityTest {

    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * The shadow of this application records started intents. Each getNextStartedActivity call
     * takes the next one in start order, and the avatar tests rely on that to get pick first and
     * crop second.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private EditUserInfoActivity openFromSettings() {
        StandIn.logIn();
        AppSettingActivity settings = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        settings.findViewById(R.id.user_info_box).performClick();
        // The click only records an intent; building the activity from it keeps the extras the
        // settings screen put there.
        return Robolectric.buildActivity(EditUserInfoActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /**
     * Returns the current text of the view with that id; the view must be a TextView or a subclass
     * such as EditText, or the cast throws.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Leaves the screen by back, which saves, and waits for the saved user. */
    private static void saveByBack(EditUserInfoActivity edit) {
        edit.onBackPressed();
        BrowseHost.waitUntil(edit::isFinishing);
        // Checked here so that a failed save fails at this step, not later as a stale AppPrefs
        // value.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
    }

    @Test
    public void anInvalidEmailIsRefusedAndTheNicknameReachesTheMineTab() {
        // MainActivity is opened first, at extra_position 3, so it is already alive when the new
        // nickname must appear in its views.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("extra_position", 3)).setup().get();
        EditUserInfoActivity edit = openFromSettings();
        // The field starts with the seed user's nickname.
        assertEquals("小林", text(edit, R.id.nickname_edit_txt));
        ((EditText) edit.findViewById(R.id.email_edit_txt)).setText("lin-at-example");
        // An email without an @ is refused on back: the format toast shows and the screen does not
        // finish, so nothing is saved.
        edit.onBackPressed();
        assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        ((EditText) edit.findViewById(R.id.email_edit_txt)).setText("lin@studio.example");
        ((EditText) edit.findViewById(R.id.nickname_edit_txt)).setText("林小林");
        // After the save AppPrefs holds the new email, and the already-open MainActivity comes to
        // show the new nickname without being rebuilt.
        saveByBack(edit);
        assertEquals("lin@studio.example", AppPrefs.INSTANCE.getLoginUser().getEmail());
        BrowseHost.waitUntil(() -> StandIn.shows(main.getWindow().getDecorView(), "林小林"));
    }

    @Test
    public void theGenderAndAgePickersSetWhatIsSaved() {
        EditUserInfoActivity edit = openFromSettings();
        // Choosing man in the dialog updates the gender label at once, before any save.
        edit.findViewById(R.id.setting_gender_box).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.man_txt).performClick();
        assertEquals("男", text(edit, R.id.gender_txt));

        edit.findViewById(R.id.setting_birthday_box).performClick();
        // idle lets the dialog show and lay out, so its wheel items have a real height.
        BrowseHost.idle();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        WheelView ages = picker.findViewById(R.id.chose_age_wv);
        // One item's height is the drag distance for exactly one position; the > 0 check catches a
        // wheel that was never laid out, where a drag of 0 pixels would move nothing.
        int itemHeight = ages.getViewAdapter().getItemViews().get(0).getHeight();
        assertTrue(itemHeight > 0);
        drag(ages, itemHeight);
        picker.findViewById(R.id.confirm_constellations_btn).performClick();
        // After the one-step drag the label joins age and constellation as 95后 水瓶座; the saved user
        // then holds each part in its own field.
        assertEquals("95后 水瓶座", text(edit, R.id.birthday_txt));

        saveByBack(edit);
        assertEquals("M", AppPrefs.INSTANCE.getLoginUser().getGender());
        assertEquals("95后", AppPrefs.INSTANCE.getLoginUser().getSimple_age());
        assertEquals("水瓶座", AppPrefs.INSTANCE.getLoginUser().getConstellation());
    }

    /** Drags the wheel up by this many pixels, slowly, so the release is no fling. */
    private static void drag(View wheel, int by) {
        // DOWN is at the vertical centre, and MOVE and UP are both by pixels higher. Each event is
        // timed 1000 ms after the previous one, so the speed at release is low and the wheel
        // settles on the dragged-to item.
        float y = wheel.getHeight() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // The event is recycled right after dispatch and never touched again.
            MotionEvent event = MotionEvent.obtain(0, i * 1000L, actions[i], wheel.getWidth() / 2f, i == 0 ? y : y - by, 0);
            wheel.dispatchTouchEvent(event);
            event.recycle();
        }
        // idle runs the wheel's settling scroll so the selection is final before confirm is
        // clicked.
        BrowseHost.idle();
    }

    @Test
    public void aPickedAndCroppedAvatarIsUploaded() throws Exception {
        EditUserInfoActivity edit = openFromSettings();
        // The avatar row starts an ACTION_PICK intent; answering it with RESULT_OK and a media Uri
        // makes the screen start the crop step.
        edit.findViewById(R.id.setting_avatar_box).performClick();
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));

        // the crop app writes its 300x300 result where it was asked to
        Intent crop = shadowOf(app).getNextStartedActivity();
        // The crop intent names its output file in EXTRA_OUTPUT. The test writes a 300x300 bitmap
        // there at quality 90 and then reports success with no data, so the screen has to read the
        // image from that path.
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ImageUtils.saveBitmap(output.getPath(), Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888), 90);
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, null);

        saveByBack(edit);
        assertTrue(AppPrefs.INSTANCE.getLoginUser().getAvatar_url().endsWith("/uploads/avatar-1-1.jpg"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures decode, as on the start host
    public void aCropThatWroteNoImageLeavesTheProfileSaveAsItWas() {
        EditUserInfoActivity edit = openFromSettings();
        // The avatar URL from before the change is kept to show that it survives.
        String avatar = AppPrefs.INSTANCE.getLoginUser().getAvatar_url();
        edit.findViewById(R.id.setting_avatar_box).performClick();
        Intent pick = shadowOf(app).getNextStartedActivity();
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // the crop app reports success but writes nothing
        shadowOf(edit).receiveResult(shadowOf(app).getNextStartedActivity(), Activity.RESULT_OK, null);

        ((EditText) edit.findViewById(R.id.nickname_edit_txt)).setText("林小林");
        // The missing crop file must not block the save: the nickname is still stored and the
        // avatar URL is unchanged.
        saveByBack(edit);
        assertEquals("林小林", AppPrefs.INSTANCE.getLoginUser().getUsername());
        assertEquals(avatar, AppPrefs.INSTANCE.getLoginUser().getAvatar_url());
    }
}
