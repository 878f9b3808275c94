/*
 * Calls PatchManagerImpl.init directly against LocalJsonServer. The test thread then polls the
 * stored patch JSON with sleeps, so init's work must finish on another thread. One test serves a
 * file whose MD5 matches the offer and reads it back from the cache. The other answers every call
 * with result 0 and expects a stale description to be cleared.
 */
package com.renvito.design.hotfix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.garvinex.library.digest.Md5Utils;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.hotfix.model.PatchModel;
import com.renvito.design.http.LocalJsonServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The hot-patch job: the splash asks the server for a patch of this version, downloads it into the
 * cache and keeps its description only when the file's MD5 matches; the next start finds it valid.
 */
@RunWith(RobolectricTestRunner.class)
public class PatchManagerImplTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Rule
    public final LocalJsonServer server = new LocalJsonServer();

    /**
     * Polls every 20 ms for up to 10 s until the stored JSON's emptiness equals the argument. On
     * timeout it returns silently, and the asserts that follow fail instead.
     */
    private static void waitUntilPatchJsonIs(boolean empty) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (AppPrefs.INSTANCE.getLastPatchJson().isEmpty() != empty && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
    }

    /**
     * Every unregistered path gets result 1 with a version-1 patch of this MD5 whose file URL is
     * /files/fix.apatch on this server.
     */
    private void offerPatch(String md5) {
        server.answerAll("{\"result\":1,\"data\":{\"patch\":{\"file_md5\":\"" + md5 + "\",\"patch_url\":\""
                + server.baseUrl() + "files/fix.apatch\",\"for_version_code\":1}}}");
    }

    @Test
    public void aPatchWithMatchingMd5IsKeptAndValidAtTheNextStart() throws Exception {
        byte[] patch = "patch-bytes".getBytes(StandardCharsets.UTF_8);
        server.put("/files/fix.apatch", patch);
        offerPatch(Md5Utils.md5Hex(patch));

        PatchManagerImpl.getInstance().init(context);
        waitUntilPatchJsonIs(false);

        PatchModel cached = PatchManagerImpl.getInstance().loadCachedPatch(context);
        // The file lands under zui/patch, named after the URL's last segment, and holds exactly
        // the served bytes.
        assertTrue(cached.getPatchSavePath().endsWith("zui/patch/fix.apatch"));
        assertEquals("patch-bytes", new String(Files.readAllBytes(new File(cached.getPatchSavePath()).toPath()), StandardCharsets.UTF_8));
        assertTrue(PatchManagerImpl.getInstance().isPatchValid(cached, context));
    }

    @Test
    public void aServerRefusalClearsTheCachedPatch() throws Exception {
        // A stale description is stored first, so the refusal has something to clear.
        AppPrefs.INSTANCE.setLastPatchJson("{\"file_md5\":\"old\"}");
        server.answerAll("{\"result\":0,\"data\":{\"reason\":\"no patch\"}}");

        PatchManagerImpl.getInstance().init(context);
        waitUntilPatchJsonIs(true);

        assertEquals("", AppPrefs.INSTANCE.getLastPatchJson());
    }
}
