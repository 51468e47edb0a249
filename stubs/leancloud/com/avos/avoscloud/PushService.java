// Stand-in for the LeanCloud SDK's PushService: records the default push target and the subscribed channels.
package com.avos.avoscloud;

import android.app.Activity;
import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class PushService {

    static Class<? extends Activity> defaultPushCallback;
    static final Map<String, Class<? extends Activity>> channels = new LinkedHashMap<String, Class<? extends Activity>>();

    public static synchronized void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
        defaultPushCallback = cls;
    }

    public static synchronized void subscribe(Context context, String channel, Class<? extends Activity> cls) {
        channels.put(channel, cls);
    }
}
