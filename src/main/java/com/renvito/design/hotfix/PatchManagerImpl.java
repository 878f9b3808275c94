/*
 * Asks the server for a hot-fix patch matching the installed version code, downloads it into the
 * cache patch directory, and keeps a JSON record of it in AppPrefs. init starts an RxJava chain on
 * the io scheduler. The response's "patch" object is parsed, then checkAndDownload compares it
 * with the record from loadCachedPatch. Unless it skips, it calls downloadPatch with a blocking
 * HTTP call on that same thread. The saved path, modification time and version are what
 * isPatchValid checks later. applyPatch clears the record and remembers the patch's MD5 as failed.
 */
package com.renvito.design.hotfix;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.renvito.design.common.config.Paths;
import com.renvito.design.common.utils.AppContext;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.hotfix.model.PatchModel;
import com.renvito.design.http.ApiServiceFactory;
import com.garvinex.suite.utils.app.AppUtils;
import com.garvinex.library.digest.Md5Utils;
import com.garvinex.suite.utils.storage.CacheDirHelper;
import com.garvinex.suite.utils.file.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import rx.schedulers.Schedulers;

public class PatchManagerImpl implements PatchManager {
    private static PatchManagerImpl instance = new PatchManagerImpl();

    private PatchManagerImpl() {
    }

    public static PatchManagerImpl getInstance() {
        return instance;
    }

    @Override
    public void init(Context context) {
        // No observeOn follows, so parsing, checking and downloading all run on the io thread.
        ApiServiceFactory.getDefaultService().checkPatch(AppUtils.getVersionCode(AppContext.getContext()))
                .subscribeOn(Schedulers.io())
                .map(jsonObject -> parsePatch(jsonObject))
                .subscribe(
                        patchModel -> checkAndDownload(context, patchModel),
                        error -> logError(error)
                );
    }

    private static PatchModel parsePatch(JSONObject jsonObject) {
        return PatchModel.parse(jsonObject.optJSONObject("patch"));
    }

    private static void logError(Throwable throwable) {
        // Only this exact server message clears the stored record; every other error is dropped
        // without effect.
        if ("result is not true.".equals(throwable.getMessage())) {
            AppPrefs.INSTANCE.setLastPatchJson("");
        }
    }

    private void checkAndDownload(Context context, PatchModel patchModel) {
        PatchModel cachedPatchModel = loadCachedPatch(context);
        boolean needDownload = true;
        // Download is skipped in two cases. The first is a valid cached patch whose MD5 matches
        // the server's, compared ignoring case, so "ab12" equals "AB12". The second is a cached
        // patch whose MD5 was recorded as failed by applyPatch.
        if (cachedPatchModel != null) {
            if (isPatchValid(cachedPatchModel, context) && cachedPatchModel.getFileMd5().equalsIgnoreCase(patchModel.getFileMd5())) {
                needDownload = false;
            } else if (cachedPatchModel.getFileMd5().equalsIgnoreCase(AppPrefs.INSTANCE.getApplyPatchFailedPatchMd5())) {
                needDownload = false;
            }
        }
        if (needDownload) {
            downloadPatch(context, patchModel);
        }
    }

    private void downloadPatch(Context context, PatchModel patchModel) {
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder().url(patchModel.getPatchUrl()).build();
        Response response = null;
        try {
            response = okHttpClient.newCall(request).execute();
            InputStream inputStream = response.body().byteStream();
            // The file name is the text after the last '/'. For example, ".../patch/fix.apk" gives
            // "fix.apk", and a URL with no '/' is used whole.
            String apkName = patchModel.getPatchUrl().substring(patchModel.getPatchUrl().lastIndexOf('/') + 1, patchModel.getPatchUrl().length());
            String patchDirPath = CacheDirHelper.getCacheDirPath(context) + File.separator + Paths.patchDir;
            File patchDir = new File(patchDirPath);
            if (!patchDir.exists()) {
                patchDir.mkdirs();
            }
            String patchPath = patchDirPath + File.separator + apkName;
            // A name that resolves outside the patch directory, such as "..", ends the method
            // without writing anything.
            if (!isInsideDir(patchDir, new File(patchPath))) {
                response.body().close();
                return;
            }
            // Any earlier file with the same name is replaced by the new download.
            FileUtils.deleteFile(patchPath);
            File apkFile = new File(patchPath);
            apkFile.createNewFile();
            FileUtils.writeToFile(inputStream, apkFile);
            response.body().close();
            String md5 = Md5Utils.getFileMd5(patchPath);
            // The record is saved only when the file's MD5 matches the server's; otherwise the
            // file stays on disk with no record pointing to it.
            if (md5.equalsIgnoreCase(patchModel.getFileMd5())) {
                patchModel.setPatchSavePath(patchPath);
                patchModel.setLastModifyTime(apkFile.lastModified());
                String patchJson = patchModel.parseToJsonString();
                AppPrefs.INSTANCE.setLastPatchJson(patchJson);
            }
        } catch (IOException e) {
            // I/O failures are printed and swallowed, which leaves the previous record untouched.
            e.printStackTrace();
        } finally {
            if (response != null) {
                response.body().close();
            }
        }
    }

    private static boolean isInsideDir(File dir, File file) throws IOException {
        // Appending the separator stops a sibling such as "/cache/patch2" from matching the
        // directory "/cache/patch".
        String dirPath = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(dirPath);
    }

    @Override
    public void applyPatch(Context context, PatchModel model) {
        AppPrefs.INSTANCE.setLastPatchJson("");
        AppPrefs.INSTANCE.setApplyPatchFailedPatchMd5(model.getFileMd5());
    }

    @Override
    @Nullable
    public PatchModel loadCachedPatch(Context context) {
        String patchJson = AppPrefs.INSTANCE.getLastPatchJson();
        // An empty preference and malformed JSON both give null.
        if (!TextUtils.isEmpty(patchJson)) {
            try {
                JSONObject jsonObject = new JSONObject(patchJson);
                return PatchModel.parse(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public boolean isPatchValid(PatchModel patchModel, Context context) {
        if (patchModel != null) {
            File patchFile = new File(patchModel.getPatchSavePath());
            // All three must hold: the file exists, its modification time still equals the
            // recorded one, and the patch targets the installed version code.
            if (patchFile.exists() && patchFile.lastModified() == patchModel.getLastModifyTime()
                    && patchModel.getForVersionCode() == AppUtils.getVersionCode(context)) {
                return true;
            }
        }
        return false;
    }
}
