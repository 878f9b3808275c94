/*
 * Runs the splash screen's startup permission flow for phone-state and external-storage access.
 * requestStartupPermissions does one of three things: it reports success at once, it routes
 * through the activity's rationale dialog with a callback, or it asks the system directly. The
 * system's answer comes back through the activity to handlePermissionResult, which chooses between
 * continuing, the settings prompt and exiting. Every request here uses request code 0, and results
 * with any other code are ignored.
 */
package com.renvito.design.features.main.view;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class PermissionHelper {
    /**
     * Both permissions are always requested together, and a result counts as granted only when
     * every entry is granted.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    static void requestStartupPermissions(SplashActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSIONS)) {
            activity.onPermissionGranted();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, PERMISSIONS)) {
            // Shows the rationale first. The callback's proceed re-issues the system request and
            // its cancel exits the app.
            activity.requestPermissions(new ActivityPermissionCallback(activity));
        } else {
            ActivityCompat.requestPermissions(activity, PERMISSIONS, 0 /* requestCode */);
        }
    }

    static void handlePermissionResult(SplashActivity activity,
                                       int requestCode,
                                       @NonNull int[] grantResults) {
        if (requestCode != 0) {
            return;
        }

        // A denial where no rationale should be shown is treated as permanent, so the user is sent
        // to the settings prompt; any other denial exits the app.
        if (PermissionUtils.verifyPermissions(grantResults)) {
            activity.onPermissionGranted();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, PERMISSIONS)) {
            activity.onPermissionPermanentlyDenied();
        } else {
            activity.exitApp();
        }
    }

    private static final class ActivityPermissionCallback implements PermissionRequest {
        /**
         * Held weakly so a pending rationale dialog does not keep a destroyed activity alive; both
         * callbacks do nothing once it is gone.
         */
        private final WeakReference<SplashActivity> activityRef;

        private ActivityPermissionCallback(SplashActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            SplashActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS,
                    0 /* requestCode */);
        }

        @Override
        public void cancel() {
            SplashActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.exitApp();
        }
    }
}
