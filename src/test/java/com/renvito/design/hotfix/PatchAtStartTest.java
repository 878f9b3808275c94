/*
 * Checks the hot-patch path from app start. Launching SplashActivity starts a patch check, and its
 * answer and file decide whether a patch description is kept in AppPrefs; a later
 * Application.onCreate consumes it. The first test uses StandIn.start with a seed edited to
 * for_version_code 1. The second uses LocalJsonServer to offer chosen MD5s and watches which paths
 * are requested.
 */
package com.renvito.design.hotfix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.garvinex.library.digest.Md5Utils;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.features.BrowseHost;
import com.renvito.design.features.main.view.SplashActivity;
import com.renvito.design.hotfix.model.PatchModel;
import com.renvito.design.http.LocalJsonServer;
import com.renvito.design.start.StandIn;
import com.renvito.design.stub.ApiStubServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

/** The splash fetches the hot patch, its MD5 decides whether it is kept, and the next start uses it. */
@RunWith(RobolectricTestRunner.class)
public class PatchAtStartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final LocalJsonServer server = new LocalJsonServer();

    @After
    public void tearDown() {
        // ApiStubServer is stopped after every test; no rule in this class stops it.
        ApiStubServer.stop();
    }

    private void offerPatch(String md5) {
        // Every path with no body of its own gets this answer: result 1 and a patch for version
        // code 1 with the given MD5, whose file URL points back to /files/fix.apatch on the same
        // server.
        server.answerAll("{\"result\":1,\"data\":{\"patch\":{\"file_md5\":\"" + md5 + "\",\"patch_url\":\""
                + server.baseUrl() + "files/fix.apatch\",\"for_version_code\":1}}}");
    }

    @Test
    public void theSplashFetchesThePatchAndTheNextStartUsesIt() throws Exception {
        // The seed's first patch is set to for_version_code 1, the same value the LocalJsonServer
        // answers use.
        StandIn.start(seed -> seed.getAsJsonArray("patches").get(0).getAsJsonObject().addProperty("for_version_code", 1));
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Idling the main looper runs the splash's posted work; the download then runs in the
        // background until the patch JSON is stored.
        shadowOf(Looper.getMainLooper()).idle();
        BrowseHost.waitUntil(() -> !AppPrefs.INSTANCE.getLastPatchJson().isEmpty());
        PatchModel patch = PatchManagerImpl.getInstance().loadCachedPatch(app);
        assertTrue(PatchManagerImpl.getInstance().isPatchValid(patch, app));

        // Running onCreate again acts as the next start: the cached description is emptied and its
        // MD5 is stored as the failed patch's.
        app.onCreate();
        assertEquals("", AppPrefs.INSTANCE.getLastPatchJson());
        assertEquals(patch.getFileMd5(), AppPrefs.INSTANCE.getApplyPatchFailedPatchMd5());
    }

    @Test
    public void aPatchWithTheWrongMd5IsDroppedAndOneThatFailedBeforeIsNotFetched() throws Exception {
        // The served bytes do not hash to the offered MD5, so once the file request is seen the
        // description must not be kept. The 300 ms sleep gives the check time to finish after the
        // request is logged.
        server.put("/files/fix.apatch", "patch-bytes".getBytes(StandardCharsets.UTF_8));
        offerPatch("0123456789abcdef0123456789abcdef");
        PatchManagerImpl.getInstance().init(app);
        BrowseHost.waitUntil(() -> server.paths.contains("/files/fix.apatch"));
        Thread.sleep(300);
        assertEquals("", AppPrefs.INSTANCE.getLastPatchJson());

        // Now the offered MD5 is right, but it is already marked as failed, with a cached
        // description for it.
        String md5 = Md5Utils.md5Hex("patch-bytes".getBytes(StandardCharsets.UTF_8));
        AppPrefs.INSTANCE.setLastPatchJson("{\"file_md5\":\"" + md5 + "\",\"patch_url\":\"x\",\"for_version_code\":1}");
        AppPrefs.INSTANCE.setApplyPatchFailedPatchMd5(md5);
        // Clearing paths leaves only this run's requests; after the check call is seen, the file
        // must never be requested.
        server.paths.clear();
        offerPatch(md5);
        PatchManagerImpl.getInstance().init(app);
        BrowseHost.waitUntil(() -> server.paths.contains("/api/patch"));
        Thread.sleep(300);
        assertFalse(server.paths.contains("/files/fix.apatch"));
    }
}
