package com.ralrevan.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrevan.avoscloud.receiver.Receiver;
import com.ralrevan.base.AppManager;
import com.ralrevan.base.bean.SystemInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * Job 17: a LeanCloud push reaches the manifest's PushReceiver; in-app to a front main activity
 * that is a Receiver, otherwise a notification whose tap (NotificationReceiver) brings the app
 * forward or relaunches it with the data.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {

    /** A main activity that takes pushes in-app. */
    public static class ReceiverActivity extends com.ralrevan.base.AbstractActivity implements Receiver {
        JSONObject received;

        @Override
        public void onReceive(JSONObject message) {
            received = message;
        }
    }

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppDriver.backend();
        AppDriver.setDeviceLocation(AppDriver.LATITUDE, AppDriver.LONGITUDE);
        AppManager.getAppManager().finishAllActivity();
    }

    /** The device's front task shows an activity of this package, whose process runs in the foreground. */
    private void front(String packageName) {
        front(packageName, packageName);
    }

    /** As Android 5 and later report it: the app's own task on top, its process in front or not. */
    private void front(String topActivityPackage, String foregroundProcess) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(topActivityPackage, topActivityPackage + ".Front");
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        process.importance = app.getPackageName().equals(foregroundProcess)
                ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    /** The broadcast LeanCloud's push service sends for a push with the receiver's action. */
    private void push(String data) {
        Intent intent = new Intent("com.avos.UPDATE_STATUS").setPackage(app.getPackageName());
        intent.putExtra("com.avos.avoscloud.Channel", "public");
        intent.putExtra("com.avos.avoscloud.Data", data);
        app.sendBroadcast(intent);
        AppDriver.idle();
    }

    private Notification lastNotification() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        java.util.List<Notification> all = shadowOf(nm).getAllNotifications();
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    @Test
    public void pushToTheAppBecomesANotificationWhoseTapRelaunchesTheAppWithTheData() throws Exception {
        AppDriver.start();
        front(app.getPackageName());
        push("{\"alert\":\"附近有交警抄罚\"}");

        // MainActivity takes no pushes in-app: a notification, titled with the app's name
        Notification notification = lastNotification();
        assertNotNull(notification);
        assertEquals(app.getString(R.string.app_name), shadowOf(notification).getContentTitle().toString());
        assertEquals("附近有交警抄罚", shadowOf(notification).getContentText().toString());

        // tapping it starts the launcher activity with the push's data
        notification.contentIntent.send();
        AppDriver.idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("附近有交警抄罚", JSON.parseObject(started.getStringExtra("data")).getString("alert"));
    }

    @Test
    public void receiverMainActivityGetsPushesInFrontAndNotificationTapsOtherwise() throws Exception {
        SystemInfo info = new SystemInfo();
        info.setMainClass(ReceiverActivity.class.getName());
        info.save();
        ReceiverActivity main = Robolectric.buildActivity(ReceiverActivity.class).setup().get();

        // in front: delivered in-app with its id and time, no notification
        front(app.getPackageName());
        push("{\"alert\":\"a\",\"title\":\"预警\"}");
        assertEquals("a", main.received.getString("alert"));
        assertNotNull(main.received.get("NotificationId"));
        assertNotNull(main.received.get("timestamp"));
        assertNull(lastNotification());

        // in the background, though the app's own task is the one listed: a notification
        main.received = null;
        front(app.getPackageName(), "com.android.launcher");
        push("{\"alert\":\"c\",\"title\":\"预警\"}");
        assertNull(main.received);
        assertEquals("c", shadowOf(lastNotification()).getContentText().toString());
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();

        // another app in front: a notification; its tap brings the app forward and delivers it
        front("com.android.launcher");
        push("{\"alert\":\"b\",\"title\":\"预警\"}");
        assertNull(main.received);
        Notification notification = lastNotification();
        assertEquals("预警", shadowOf(notification).getContentTitle().toString());
        notification.contentIntent.send();
        AppDriver.idle();
        assertEquals("b", main.received.getString("alert"));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReceiverActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
    }
}
