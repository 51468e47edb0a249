/*
 * Sets up push for the app: the constructor registers cls as the default push target, subscribes
 * the three Channel values and saves the current installation in the background, telling the
 * optional callback when saving ends. onPushed takes a bundle, such as an opened activity's
 * extras, and when it holds a push, parses its channel and JSON data and hands them to the
 * listener if one is set.
 */
package com.ralrevan.avoscloud.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.PushService;
import com.avos.avoscloud.SaveCallback;
import com.tencent.bugly.crashreport.BuglyLog;

public class Push {

    private static final String TAG = "PUSH";

    private Context mContext;

    /**
     * Passed with every subscription as the activity tied to that channel.
     */
    private Class<? extends Activity> cls;

    private OnPushedListener onPushedListener;

    public Push(Context context, Class<? extends Activity> cls) {
        this(context, cls, null);
    }

    public Push(Context context, Class<? extends Activity> cls, SaveCallback callback) {
        this.mContext = context;
        this.cls = cls;
        PushService.setDefaultPushCallback(context, cls);

        // 默认加入部分推送频道
        subscribe(Channel.PUBLIC, Channel.PRIVATE, Channel.UPDATE_VERSION);

        // Runs after the subscriptions; callback is null when the two-argument constructor is
        // used.
        AVInstallation.getCurrentInstallation().saveInBackground(callback);
    }

    public void subscribe(String... channeles) {
        // Every channel is bound to the same activity cls.
        for (String channel : channeles) {
            PushService.subscribe(this.mContext, channel, this.cls);
        }
    }

    public String getInstallationId() {
        return AVInstallation.getCurrentInstallation().getInstallationId();
    }

    public void setOnPushedListener(OnPushedListener onPushedListener) {
        this.onPushedListener = onPushedListener;
    }

    /**
     * 频道回调处理
     */
    public void onPushed(Bundle bundle) {
        // Only a bundle with the push's Data extra is a push; a screen opened otherwise is none.
        if (bundle != null && bundle.getString("com.avos.avoscloud.Data") != null) {
            String channel = bundle.getString("com.avos.avoscloud.Channel");
            // A malformed Data string makes parsing throw to the caller of onPushed.
            JSONObject data = JSONObject.parseObject(bundle.getString("com.avos.avoscloud.Data"));

            BuglyLog.d(TAG, "get push on channel " + channel +
                    " with:" + data.toJSONString());
            // Without a listener the push is only logged.
            if (onPushedListener != null) {
                onPushedListener.onPushed(channel, data);
            }
        }
    }

    public interface OnPushedListener{
        /**
         * 接收到推送信息
         */
        public void onPushed(String channel, JSONObject data);
    }

    /**
     * 所有频道
     */
    public static class Channel{
        /**
         * Channel names subscribed by default in the constructor.
         */
        public static final String UPDATE_VERSION = "updateVersion";
        public static final String PUBLIC = "public";
        public static final String PRIVATE = "private";
    }
}
