/*
 * Robolectric tests of UpgradeChecker against an upgrades list whose first entry each test edits
 * through StandIn.start before checking. checkUpgradeAndPrompt is expected to launch UpgradeDialog
 * with the parsed model as an extra. checkUpgrade instead reports a status code and model to a
 * callback. Both answer asynchronously, so each test waits with BrowseHost.waitUntil for a started
 * intent or a changed status.
 */
package com.garvinex.library.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.garvinex.library.model.UpgradeModel;
import com.garvinex.library.ui.UpgradeDialog;
import com.renvito.design.features.BrowseHost;
import com.renvito.design.start.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The upgrade check asks the configured endpoint (here the stand-in) and prompts only for a newer version. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeCheckerTest {

    @Rule
    public final StandIn standIn = new StandIn();

    private final Application app = RuntimeEnvironment.getApplication();


    @Test
    public void aNewerVersionOpensTheUpgradeDialog() throws Exception {
        // Setting last_ver_code to 2 makes the seeded upgrade count as newer, which is what leads
        // to the prompt.
        StandIn.start(seed -> seed.getAsJsonArray("upgrades").get(0).getAsJsonObject().addProperty("last_ver_code", 2));
        UpgradeChecker.checkUpgradeAndPrompt(app);
        BrowseHost.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(UpgradeDialog.class.getName(), intent.getComponent().getClassName());
        // The flag is needed because the dialog is started from the application context, not from
        // an activity.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        UpgradeModel model = (UpgradeModel) intent.getSerializableExtra("model");
        assertEquals(2, model.versionCode);
        assertEquals(UpgradeModel.UpgradeType.IGNORE, model.type);
        assertEquals("修复若干问题，优化购物车", model.message);
        assertTrue(model.storeUrl.endsWith("/files/app-latest.apk"));
    }

    @Test
    public void theInstalledVersionAndAForcedOneAreTold() throws Exception {
        // 9 marks "not answered yet"; waitUntil polls until a callback overwrites its slot.
        int[] status = {9, 9};
        // With the seed unedited the reported status is 0, the case the test name pairs with the
        // installed version.
        UpgradeChecker.checkUpgrade(app, true, (s, model) -> status[0] = s);
        BrowseHost.waitUntil(() -> status[0] != 9);
        assertEquals(0, status[0]);

        StandIn.start(seed -> {
            seed.getAsJsonArray("upgrades").get(0).getAsJsonObject().addProperty("last_ver_code", 3);
            // update_type 1 together with the newer code 3 is what yields status 1 and a FORCE
            // model below.
            seed.getAsJsonArray("upgrades").get(0).getAsJsonObject().addProperty("update_type", 1);
        });
        UpgradeModel[] forced = new UpgradeModel[1];
        UpgradeChecker.checkUpgrade(app, true, (s, model) -> {
            status[1] = s;
            forced[0] = model;
        });
        BrowseHost.waitUntil(() -> status[1] != 9);
        assertEquals(1, status[1]);
        assertEquals(UpgradeModel.UpgradeType.FORCE, forced[0].type);
    }
}
