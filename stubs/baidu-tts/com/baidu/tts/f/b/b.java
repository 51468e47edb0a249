// Stand-in for the Baidu TTS SDK's common-parameter manager: client type and SDK version sent with each text, and the device's cuid once a Context is given.
package com.baidu.tts.f.b;

import android.content.Context;
import android.provider.Settings;

import com.baidu.tts.d.g;

import java.util.HashMap;
import java.util.Map;

public class b {

    private static final b INSTANCE = new b();

    private final Map<String, String> values = new HashMap<String, String>();
    private String cuid;

    private b() {
        values.put(g.CTP.a(), "1");
        values.put(g.VERSION.a(), "1.0");
    }

    public static b f() {
        return INSTANCE;
    }

    public String a(String key) {
        return values.get(key);
    }

    public void a(Context context) {
        cuid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String i() {
        return cuid;
    }
}
