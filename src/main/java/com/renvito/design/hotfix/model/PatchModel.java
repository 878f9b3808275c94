/*
 * parse fills all five fields from a JSONObject, and parseToJsonString writes them back under the
 * same keys. A stored string can therefore be reloaded with new JSONObject(text) followed by
 * parse. The three server fields have only getters, while the save path and modification time have
 * setters.
 */
package com.renvito.design.hotfix.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 补丁信息：服务器给出 file_md5、patch_url、for_version_code；下载后本地再记下保存路径和文件修改时间，
 * 整个对象以同样的键存成 json（见 parseToJsonString）。
 */
public class PatchModel {

    private static final String KEY_FILE_MD5 = "file_md5";
    private static final String KEY_PATCH_URL = "patch_url";
    private static final String KEY_FOR_VERSION_CODE = "for_version_code";
    private static final String KEY_PATCH_SAVE_PATH = "patch_save_path";
    private static final String KEY_LAST_MODIFY_TIME = "last_modify_time";

    private String fileMd5;
    private String patchUrl;
    private int forVersionCode;
    private String patchSavePath;
    private long lastModifyTime;

    public static PatchModel parse(JSONObject jsonObject) {
        PatchModel model = new PatchModel();
        // Missing keys do not throw: strings read as empty and the version and time read as 0, so
        // a fresh server reply has an empty save path and time 0 until the setters run.
        model.fileMd5 = jsonObject.optString(KEY_FILE_MD5);
        model.patchUrl = jsonObject.optString(KEY_PATCH_URL);
        model.forVersionCode = jsonObject.optInt(KEY_FOR_VERSION_CODE);
        model.patchSavePath = jsonObject.optString(KEY_PATCH_SAVE_PATH);
        model.lastModifyTime = jsonObject.optLong(KEY_LAST_MODIFY_TIME);
        return model;
    }

    public String parseToJsonString() {
        JSONObject jsonObject = new JSONObject();
        try {
            // put with a null value removes the key, so a field that is still null is left out and
            // parse later reads it as an empty string.
            jsonObject.put(KEY_FILE_MD5, fileMd5);
            jsonObject.put(KEY_PATCH_URL, patchUrl);
            jsonObject.put(KEY_FOR_VERSION_CODE, forVersionCode);
            jsonObject.put(KEY_PATCH_SAVE_PATH, patchSavePath);
            jsonObject.put(KEY_LAST_MODIFY_TIME, lastModifyTime);
        } catch (JSONException e) {
            // On a failure the exception is only printed, and the partly filled object is still
            // returned as text.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public String getPatchUrl() {
        return patchUrl;
    }

    public int getForVersionCode() {
        return forVersionCode;
    }

    public String getPatchSavePath() {
        return patchSavePath;
    }

    public void setPatchSavePath(String patchSavePath) {
        this.patchSavePath = patchSavePath;
    }

    public long getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }
}
