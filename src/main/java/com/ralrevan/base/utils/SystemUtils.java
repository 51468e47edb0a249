/*
 * Checks whether a process whose name equals a given package name, by default the caller's own,
 * appears among ActivityManager's running app processes, and logs the result through Bugly.
 */
package com.ralrevan.base.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.tencent.bugly.crashreport.BuglyLog;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SystemUtils {

    private static final String TAG = "SystemUtils";

    public static boolean isAppAlive(Context context) {
        // Passes null, so the package name is taken from the context.
        return isAppAlive(context, null);
    }

    /**
     * 判断应用程序的进程是否正在运行
     *
     * @param context     Context对象
     * @param packageName 包名，如果为空则使用 Context.getPackageName()
     * @return boolean
     */
    public static boolean isAppAlive(Context context, String packageName) {
        // StringUtils.isBlank treats null, empty and whitespace-only names alike.
        if (StringUtils.isBlank(packageName)) {
            packageName = context.getPackageName();
        }

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : processInfos) {
            // The match is exact, so a secondary process such as "com.example:push" does not count
            // for "com.example".
            if (runningAppProcessInfo.processName.equals(packageName)) {
                BuglyLog.i(TAG, String.format("the %s is running, isAppAlive return true", packageName));
                return true;
            }
        }
        BuglyLog.i(TAG, String.format("the %s is not running, isAppAlive return false", packageName));
        return false;
    }

}
