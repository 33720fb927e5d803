/*
 * Stand-in for the Umeng update SDK's com.umeng.update.UmengUpdateAgent. A check asks the
 * replacement server (system property "galnomex.server") for GET /app/latestVersion off the main
 * thread and compares its versionCode with the app's own. The answer goes to the listener on the
 * main thread: 0 update, 1 no update, 3 timeout (no server set, or no usable reply). With
 * auto-popup on, update() and forceUpdate() show a plain dialog for an update; silentUpdate()
 * only checks.
 */
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UmengUpdateAgent {
    private static final int STATUS_YES = 0;
    private static final int STATUS_NO = 1;
    private static final int STATUS_TIMEOUT = 3;

    private static boolean sAutoPopup = true;
    private static UmengUpdateListener sListener;

    /** Checks run on any network in this stand-in, so the setting changes nothing. */
    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
        sAutoPopup = autoPopup;
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        sListener = listener;
    }

    public static void update(Context context) {
        check(context, true);
    }

    /**
     * Does the same check as update(), whereas the Umeng SDK's forceUpdate() also checks past the
     * Wi-Fi-only setting and a version the user chose to ignore.
     */
    public static void forceUpdate(Context context) {
        check(context, true);
    }

    public static void silentUpdate(Context context) {
        check(context, false);
    }

    private static void check(final Context context, final boolean popup) {
        new Thread() {
            @Override
            public void run() {
                int status = STATUS_TIMEOUT;
                UpdateResponse response = null;
                String server = System.getProperty("galnomex.server");
                if (server != null) {
                    try {
                        HttpURLConnection conn = (HttpURLConnection) new URL(server + "/app/latestVersion").openConnection();
                        conn.setConnectTimeout(10000);
                        conn.setReadTimeout(10000);
                        InputStream in = conn.getInputStream();
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buf = new byte[4096];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                        }
                        in.close();
                        JSONObject reply = new JSONObject(out.toString("UTF-8"));
                        if (reply.getInt("status") == 0) {
                            JSONObject msg = reply.getJSONObject("msg");
                            int own = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                            boolean newer = msg.getInt("versionCode") > own;
                            response = new UpdateResponse(msg.optString("versionName"), msg.optString("url"));
                            status = newer ? STATUS_YES : STATUS_NO;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                final int result = status;
                final UpdateResponse info = response;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (sListener != null) {
                            sListener.onUpdateReturned(result, info);
                        }
                        if (result == STATUS_YES && popup && sAutoPopup) {
                            showDialog(context, info);
                        }
                    }
                });
            }
        }.start();
    }

    private static void showDialog(final Context context, final UpdateResponse info) {
        new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage("最新版本：" + info.version)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Hands the url to whatever app handles ACTION_VIEW, whereas the Umeng
                        // dialog downloads the package itself.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.path)));
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }
}
