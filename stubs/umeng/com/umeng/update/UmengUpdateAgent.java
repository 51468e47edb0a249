/* Stand-in for Umeng's UmengUpdateAgent: the latest version is the system property umeng.update.version
   (change log umeng.update.log, apk address umeng.update.url), compared with the app's versionName; answers on the main looper. */
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs the update check on the main looper. update() reports NoneWifi without checking when the
 * wifi-only flag is set and the active network is not wifi, while forceUpdate() ignores that flag.
 * Otherwise latest() compares umeng.update.version with the app's versionName part by part, and
 * the listener hears the status. If there is a newer version and auto-popup is on, a dialog opens
 * whose confirm button installs a cached apk or first downloads one on a background thread.
 */
public class UmengUpdateAgent {

    private static final String TAG = "UmengUpdateAgent";

    private static boolean updateOnlyWifi = true;
    private static boolean updateAutoPopup = true;
    private static UmengUpdateListener updateListener;

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        updateOnlyWifi = onlyWifi;
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
        updateAutoPopup = autoPopup;
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void update(Context context) {
        check(context, true);
    }

    public static void forceUpdate(Context context) {
        check(context, false);
    }

    private static void check(final Context context, final boolean wifiRule) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                UpdateResponse response = null;
                int status;
                if (wifiRule && updateOnlyWifi && !isWifi(context)) {
                    status = UpdateStatus.NoneWifi;
                } else {
                    // Unlike Umeng's agent, which asks Umeng's update server over the network,
                    // this reads only system properties, so the answer needs no connection and
                    // comes back on the next main-looper turn.
                    response = latest(context);
                    status = response.hasUpdate ? UpdateStatus.Yes : UpdateStatus.No;
                }
                if (updateListener != null) {
                    updateListener.onUpdateReturned(status, response);
                }
                if (status == UpdateStatus.Yes && updateAutoPopup) {
                    showUpdateDialog(context, response);
                }
            }
        });
    }

    private static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static UpdateResponse latest(Context context) {
        String current;
        try {
            current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        UpdateResponse response = new UpdateResponse();
        response.version = System.getProperty("umeng.update.version");
        response.updateLog = System.getProperty("umeng.update.log", "");
        response.path = System.getProperty("umeng.update.url", "");
        response.hasUpdate = response.version != null && compareVersions(response.version, String.valueOf(current)) > 0;
        return response;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\.");
        String[] y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = number(i < x.length ? x[i] : "") - number(i < y.length ? y[i] : "");
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int number(String part) {
        int n = 0;
        for (int i = 0; i < part.length() && Character.isDigit(part.charAt(i)); i++) {
            n = n * 10 + (part.charAt(i) - '0');
        }
        return n;
    }

    public static void showUpdateDialog(final Context context, final UpdateResponse response) {
        String msg = "最新版本：" + response.version;
        if (response.updateLog != null && response.updateLog.length() > 0) {
            msg += "\n\n" + response.updateLog;
        }
        new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage(msg)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        File file = downloadedFile(context, response);
                        if (file != null) {
                            startInstall(context, file);
                        } else {
                            startDownload(context, response);
                        }
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    private static File apkFile(Context context, UpdateResponse response) {
        return new File(new File(context.getCacheDir(), "umeng_update"), response.version + ".apk");
    }

    public static File downloadedFile(Context context, UpdateResponse response) {
        File file = apkFile(context, response);
        return file.isFile() ? file : null;
    }

    public static void startDownload(final Context context, final UpdateResponse response) {
        if (response.path == null || response.path.length() == 0) {
            Log.w(TAG, "no download address for version " + response.version);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = apkFile(context, response);
                File part = new File(file.getPath() + ".part");
                try {
                    file.getParentFile().mkdirs();
                    HttpURLConnection conn = (HttpURLConnection) new URL(response.path).openConnection();
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(part);
                    try {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                        }
                    } finally {
                        out.close();
                        in.close();
                        conn.disconnect();
                    }
                    if (!part.renameTo(file)) {
                        throw new java.io.IOException("cannot write " + file);
                    }
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            startInstall(context, file);
                        }
                    });
                } catch (Exception e) {
                    part.delete();
                    Log.e(TAG, "download of " + response.path + " failed", e);
                }
            }
        }, "umeng-update-download").start();
    }

    public static void startInstall(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
