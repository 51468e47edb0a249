/*
 * Handles a tap on a push notification, whose broadcast carries the push JSON as a string under
 * "data". When the app process is not alive, or the main activity named in the stored SystemInfo
 * has no live instance or does not implement Receiver, it launches the app afresh and passes the
 * raw string along. Otherwise it brings the current activity to the front and hands the parsed
 * JSON to the main activity.
 */
package com.ralrevan.avoscloud.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.ralrevan.base.AppManager;
import com.ralrevan.base.bean.SystemInfo;
import com.ralrevan.base.utils.PreferenceUtils;
import com.ralrevan.base.utils.SystemUtils;
import com.tencent.bugly.crashreport.BuglyLog;

import org.apache.commons.lang3.StringUtils;

/**
 * 消息通知接收器
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        SystemInfo systemInfo = PreferenceUtils.readObject(SystemInfo.class);

        String clsName = systemInfo.getMainClass();
        Activity activity = AppManager.getAppManager().formName(clsName);

        // Any one of the three conditions leads to a fresh launch instead of direct delivery.
        if (!SystemUtils.isAppAlive(context) || activity == null || !(activity instanceof Receiver)) {

            BuglyLog.i("NotificationReceiver", "the app process is dead");

            Intent launcherIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            launcherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            // The launched app gets the unparsed string and must parse it itself.
            launcherIntent.putExtra("data", intent.getStringExtra("data"));
            context.startActivity(launcherIntent);
            return;
        }

        BuglyLog.i("NotificationReceiver", "the app process is alive");

        Receiver receiver = (Receiver) activity;
        String data = intent.getStringExtra("data");

        // The incoming intent is reused and retargeted at the current activity, which need not be
        // the main one.
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(new ComponentName(context, AppManager.getAppManager().currentActivity().getClass()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED |
                Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // 将应用当前页面带回前台
        context.startActivity(intent);

        // A blank or missing payload only brings the app forward and delivers nothing.
        if (StringUtils.isNotBlank(data)) {
            receiver.onReceive(JSON.parseObject(data));
        }
    }
}
