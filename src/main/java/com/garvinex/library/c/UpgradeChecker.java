/*
 * Asks the update endpoint about this package and parses the JSON answer into an UpgradeModel. The
 * model's version, message and URL are cached in SharedPrefs. UpgradeCallback then receives 1 when
 * a newer version should be offered, 0 when not and -1 when the request or parse failed.
 * checkUpgradeAndPrompt builds on checkUpgrade and opens UpgradeDialog with the model on status 1.
 * The prompt flag decides whether the update type and the user's skipped version are considered.
 */
package com.garvinex.library.c;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.garvinex.library.a.IgnoreVersionPrefs;
import com.garvinex.library.a.SharedPrefs;
import com.garvinex.library.d.UpgradeParser;
import com.garvinex.library.e.ApiClient;
import com.garvinex.library.e.UpgradeService;
import com.garvinex.library.model.UpgradeModel;
import com.garvinex.library.ui.UpgradeDialog;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UpgradeChecker {

    public static void checkUpgradeAndPrompt(final Context context) {
        checkUpgrade(context, true, new UpgradeCallback() {
            @Override
            public void onResult(int status, UpgradeModel model) {
                if (status != 1) return;
                Intent intent = new Intent(context, UpgradeDialog.class);

                // An Application context has no task, so starting an activity from it needs
                // FLAG_ACTIVITY_NEW_TASK.
                if (context instanceof Application) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                // The model travels as an intent extra, so UpgradeModel must be Serializable or
                // Parcelable for this call to compile.
                intent.putExtra("model", model);
                context.startActivity(intent);
            }
        });
    }

    public static void checkUpgrade(final Context context, final boolean prompt, final UpgradeCallback callback) {
        RestAdapter adapter = ApiClient.createRestAdapter(context);
        UpgradeService service = adapter.create(UpgradeService.class);
        // Retrofit calls success or failure after the request completes, so onResult arrives
        // asynchronously, not before checkUpgrade returns.
        service.checkUpdate(context.getPackageName(), new Callback<JSONObject>() {
            @Override
            public void success(JSONObject jsonObject, Response response) {
                final UpgradeModel model = UpgradeParser.parseUpgrade(context, jsonObject);
                if (model != null) {
                    // The cache is written before any version comparison, so it holds the server's
                    // latest answer even when no update is offered.
                    SharedPrefs.getInstance(context).putInt("last_version", model.versionCode);
                    SharedPrefs.getInstance(context).putString("update_desc", model.message);
                    SharedPrefs.getInstance(context).putString("update_url", model.storeUrl);

                    if (prompt) {
                        // Example: installed code 5 and server code 6 give status 1; a server code
                        // of 5 or lower gives 0.
                        if (model.type == UpgradeModel.UpgradeType.FORCE || model.type == UpgradeModel.UpgradeType.NEXT) {
                            if (ApiClient.getVersionCode(context) < model.versionCode) {
                                if (callback != null) {
                                    callback.onResult(1, model);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onResult(0, model);
                                }
                            }
                        } else if (model.type == UpgradeModel.UpgradeType.IGNORE) {
                            int currentVersion = ApiClient.getVersionCode(context);
                            int ignoredVersion = IgnoreVersionPrefs.getInstance(context).getIgnoredVersion();

                            // When the server's version equals the one the user skipped, the
                            // callback is not called at all, so callers get no result for this
                            // check.
                            if (ignoredVersion == model.versionCode) return;

                            if (currentVersion < model.versionCode) {
                                if (callback != null) {
                                    callback.onResult(1, model);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onResult(0, model);
                                }
                            }
                        }
                    } else {
                        if (ApiClient.getVersionCode(context) < model.versionCode) {
                            if (callback != null) {
                                callback.onResult(1, model);
                            }
                        } else {
                            if (callback != null) {
                                callback.onResult(0, model);
                            }
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(-1, null);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (callback != null) {
                    callback.onResult(-1, null);
                }
            }
        });
    }

    /**
     * status is 1, 0 or -1; model is null only when status is -1.
     */
    public interface UpgradeCallback {
        public void onResult(int status, UpgradeModel model);
    }
}
