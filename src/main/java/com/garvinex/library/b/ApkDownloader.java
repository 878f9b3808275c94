/*
 * Downloads an update APK through the system DownloadManager and opens the package installer once
 * the download finishes. download first runs the subclass hook prepare, then enqueueDownload
 * queues the request and records its id. A receiver registered in the constructor handles
 * completion broadcasts for those ids only. It looks up the local file and installs only if the
 * archive has the installed app's package name and signatures.
 */
package com.garvinex.library.b;

import android.annotation.TargetApi;
import android.app.Application;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public abstract class ApkDownloader {

    protected Context context;

    protected DownloadManager downloadManager;

    /**
     * Synchronized because enqueueDownload adds ids on the caller's thread while the receiver
     * removes them when a broadcast arrives; each id is handled at most once.
     */
    private final Set<Long> pendingDownloads = Collections.synchronizedSet(new HashSet<Long>());

    public ApkDownloader(Context context) {
        this.context = context;
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // Registering on the application context keeps the receiver independent of any activity's
        // lifetime; each ApkDownloader created registers one more receiver.
        Context ctx = (context instanceof Application) ? context : context.getApplicationContext();
        registerCompletionReceiver(ctx);
    }

    private void registerCompletionReceiver(Context context) {
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);

        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Cursor c = null;
                try {
                    long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                    // remove returns false for ids this object never queued or already handled,
                    // such as another app's download, a repeated broadcast or the -1 default, so
                    // those are skipped.
                    if (!pendingDownloads.remove(downId)) {
                        return;
                    }
                    DownloadManager.Query query = new DownloadManager.Query();

                    query.setFilterById(downId);

                    c = downloadManager.query(query);
                    // The query is filtered to one id, so only the first row matters; an empty
                    // cursor means no record was found and nothing is installed.
                    if (c.moveToFirst()) {
                        int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
                        int uriIndex = c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
                        String fileName = c.getString(columnIndex);
                        Log.e("", fileName + "fileUri ===" + c.getString(uriIndex));
                        File file = new File(fileName);
                        // Checking before installing means a file in the public Downloads folder
                        // that was replaced or signed with a different key is never opened.
                        if (isSignedLikeInstalledApp(context, file)) {
                            installApk(context, file);
                        }
                    }
                } catch (Throwable ignored) {
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
            }
        }, filter);
    }

    private boolean isSignedLikeInstalledApp(Context context, File file) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            // Archives that cannot be parsed, carry no signatures or belong to another package are
            // rejected; any exception also yields false.
            if (archive == null || archive.signatures == null || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the whole arrays in order, so both the number of signatures
            // and each one must match.
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (Throwable t) {
            return false;
        }
    }

    protected void installApk(Context context, File file) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setType("application/vnd.android.package-archive");
            intent.setData(Uri.fromFile(file));

            // Starting an activity from an Application context needs FLAG_ACTIVITY_NEW_TASK
            // because it has no task of its own.
            if (context instanceof Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            // setData above cleared the type set before it, so data and type are set together here
            // for the installer to match the intent.
            intent.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");

            context.startActivity(intent);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public abstract void prepare(String url, String title);

    /**
     * Returns the DownloadManager id, or -100 if queuing failed.
     */
    public long download(String url, String title) {
        prepare(url, title);
        return enqueueDownload(url, title);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected long enqueueDownload(String url, String title) {
        try {
            // The file name comes from the apkName entry of a separate preferences file, so the
            // download goes to Downloads/app.apk unless that entry is set.
            SharedPreferences prefs = context.getSharedPreferences("brixd.prefs", Context.MODE_MULTI_PROCESS);
            String appName = prefs.getString("apkName", "app");
            Uri uri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(uri);

            request.setVisibleInDownloadsUi(true);
            request.setTitle(title);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            }

            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);

            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, appName + ".apk");
            request.setMimeType("application/vnd.android.package-archive");
            request.setDescription(title);
            long id = downloadManager.enqueue(request);
            pendingDownloads.add(id);
            return id;
        } catch (Throwable t) {
            t.printStackTrace();
        }

        // On any exception no id is added to pendingDownloads, so no install can follow.
        return -100;
    }
}
