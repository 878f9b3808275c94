/*
 * Maps the server's update JSON onto an UpgradeModel, using defaults for any missing fields.
 */
package com.garvinex.library.d;

import android.content.Context;

import com.garvinex.library.model.UpgradeModel;

import org.json.JSONObject;

public class UpgradeParser {

    public static UpgradeModel parseUpgrade(Context context, JSONObject json) {
        try {

            UpgradeModel model = new UpgradeModel();
            // optString returns an empty string for a missing key rather than null.
            model.storeUrl = json.optString("apk_url");
            // update_type 1 becomes FORCE, 2 or a missing field becomes IGNORE, and any other
            // number, such as 3, becomes NEXT.
            int type = json.optInt("update_type", 2);

            model.type =
                    type == 1 ? UpgradeModel.UpgradeType.FORCE :
                            type == 2 ? UpgradeModel.UpgradeType.IGNORE : UpgradeModel.UpgradeType.NEXT;

            model.storeUrl = json.optString("apk_url");
            model.message = json.optString("update_desc");
            // A missing last_ver_code gives 0.
            model.versionCode = json.optInt("last_ver_code");
            return model;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return null;
    }
}
