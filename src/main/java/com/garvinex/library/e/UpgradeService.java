/*
 * Declares the one GET update check, which sends the package name as a query parameter and
 * delivers the JSON answer through a callback.
 */
package com.garvinex.library.e;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface UpgradeService {

    @GET("/common/app/update/")
    void checkUpdate(@Query("package_name") String packageName, Callback<JSONObject> callback);
}
