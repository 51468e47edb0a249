/*
 * Receives push broadcasts, parses the JSON under the push's Data extra, stamps it with a random
 * notification ID and the receive time, and logs every key. If the app's own process runs at
 * foreground importance and its main activity, named in the stored SystemInfo, is a live Receiver,
 * the JSON goes straight to that activity. Otherwise a notification is posted whose tap broadcasts
 * the same JSON to NotificationReceiver. Any exception ends handling of that push and is logged.
 */
package com.ralrevan.avoscloud.receiver;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.avos.avospush.notification.NotificationCompat;
import com.ralrevan.avoscloud.R;
import com.ralrevan.base.AppManager;
import com.ralrevan.base.Application;
import com.ralrevan.base.bean.SystemInfo;
import com.ralrevan.base.utils.PreferenceUtils;
import com.tencent.bugly.crashreport.BuglyLog;

import java.util.Iterator;
import java.util.Random;

/**
 * 推送消息接收器
 */
public class PushReceiver extends BroadcastReceiver {

    public static final String TAG = "PUSH";

    public static final String SYS_MSG_UNREAD_COUNT = "SYS_MSG_UNREAD_COUNT";
    public static final String SYS_MSG_LAST_MESSAGE = "SYS_MSG_LAST_MESSAGE";
    public static final String SYS_MSG_LAST_TIME = "SYS_MSG_LAST_TIME";

    private Random random;

    public PushReceiver() {
        random = new Random();
    }

    /**
     * Any exception while handling a push is caught and logged, so a malformed payload ends
     * handling.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String clsName = PreferenceUtils.readObject(SystemInfo.class).getMainClass();
            // A missing main class name or intent ends handling silently, before any parsing.
            if (clsName == null || intent == null)
                return;
            // With no extras at all, getExtras() returns null and the call throws into the catch
            // below.
            JSONObject json = JSONObject.parseObject(intent.getExtras().getString(
                    "com.avos.avoscloud.Data"));

            if (json == null) {
                return;
            }

            // The ID keys both the notification and its PendingIntent request code; a clash
            // between two pushes would make the later one replace the earlier notification and
            // overwrite its pending data.
            int notificationId = random.nextInt(); //each notification should have a unique id
            long timestamp = System.currentTimeMillis();
            // Both fields travel with the JSON to the activity or, through the notification, to
            // NotificationReceiver.
            json.put("NotificationId", notificationId);
            json.put("timestamp", timestamp);

            for (Iterator itr = json.keySet().iterator(); itr.hasNext(); ) {
                String key = (String) itr.next();
                BuglyLog.d(TAG, "... " + key + " => " + json.getString(key));
            }
            //judge whether the app is in front so that the push should not be shown in notification bar
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // The app is in front when its own process runs at foreground importance. Since
            // Android 5 the running tasks list only the app's own, so their top activity cannot tell.
            String currentPackageName = null;
            // currentPackageName stays null unless a process of this package is at foreground
            // importance.
            for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
                if (process.processName.equals(context.getPackageName())
                        && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    currentPackageName = process.processName;
                }
            }
            Activity activity = AppManager.getAppManager().formName(clsName);
            // The foreground check and a live Receiver are both required; if either fails, a
            // notification is shown instead.
            if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(context.getPackageName())
                    && activity != null && activity instanceof Receiver) {
                Receiver receiver = (Receiver) activity;
                receiver.onReceive(json);
            } else {
                showNotification(context, notificationId, json);
            }

        } catch (Exception e) {
            BuglyLog.e(TAG, "push not handled", e);
        }
    }

    /**
     * Each notification gets its own broadcast PendingIntent with request code notificationId, so
     * FLAG_UPDATE_CURRENT only replaces extras of a pending intent with the same code.
     */
    public void showNotification(Context context, int notificationId, JSONObject json) {

        Intent notifyIntent = new Intent(context, NotificationReceiver.class);
        notifyIntent.putExtra("data", json.toJSONString());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, notifyIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setSmallIcon(R.drawable.ic_launcher)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND);

        // The text comes from the push's "alert" key and is null if the key is absent.
        mBuilder.setContentTitle(getTitle(json))
                .setContentText(json.getString("alert"));

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(notificationId, mBuilder.build());
    }

    private String getTitle(JSONObject json) {
        String title = json.getString("title");
        // A missing or empty title falls back to the app name; for example {"alert":"hi"} gets the
        // application name as its title.
        if (title == null || title.equals("")) {
            title = Application.getApplicationName();
        }
        return title;
    }
}
