// Stand-in for Umeng's OnlineConfigAgent: online parameters come from the system properties umeng.online.<key>.
package com.umeng.onlineconfig;

import android.content.Context;

public class OnlineConfigAgent {

    private static final OnlineConfigAgent instance = new OnlineConfigAgent();

    public static OnlineConfigAgent getInstance() {
        return instance;
    }

    public String getConfigParams(Context context, String key) {
        return System.getProperty("umeng.online." + key, "");
    }
}
