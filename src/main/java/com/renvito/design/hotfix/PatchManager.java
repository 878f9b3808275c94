/*
 * Contract for hot-fix patches: init starts the server check, applyPatch handles a downloaded
 * patch, and the other two read and check the stored patch record.
 */
package com.renvito.design.hotfix;

import android.content.Context;

import com.renvito.design.hotfix.model.PatchModel;

public interface PatchManager {
    void init(Context context);

    void applyPatch(Context context, PatchModel model);

    /**
     * 校验Patch是否有效
     */
    boolean isPatchValid(PatchModel patchModel, Context context);

    /**
     * 加载缓存的补丁
     */
    PatchModel loadCachedPatch(Context context);
}
