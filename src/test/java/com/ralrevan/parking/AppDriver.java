package com.ralrevan.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrevan.base.utils.APIHelper;
import com.ralrevan.framwork.utils.HttpUtil;
import com.ralrevan.parking.model.Member;
import com.ralrevan.parking.server.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Drives the app as Android would under Robolectric: the backend stand-in in this JVM, a device
 * location, activities started the way the app starts them, and waits on the main looper.
 */
public class AppDriver {

    /** Near 断桥残雪, 杭州 (a place in the AMap stand-in's table). */
    public static final double LATITUDE = 30.2589, LONGITUDE = 120.1520;

    private static BackendServer server;

    /** Starts the backend once per JVM on a free port and points the app at it. */
    public static BackendServer backend() throws Exception {
        if (server == null) {
            server = new BackendServer();
            server.start(0);
        }
        APIHelper.init("http://127.0.0.1:" + server.getPort() + "/");
        return server;
    }

    /** The captcha the backend last sent to this mobile (what the SMS would carry). */
    @SuppressWarnings("unchecked")
    public static String captcha(String mobile) throws Exception {
        Field backend = BackendServer.class.getDeclaredField("backend");
        backend.setAccessible(true);
        Object store = backend.get(server);
        Field captchas = store.getClass().getDeclaredField("captchas");
        captchas.setAccessible(true);
        return ((Map<String, String>) captchas.get(store)).get(mobile);
    }

    public static void setDeviceLocation(double latitude, double longitude) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
    }

    /** Gives the device a notification sound, half a second long, that the media player can play. */
    public static Uri notificationSound() {
        Context app = RuntimeEnvironment.getApplication();
        Uri tone = Uri.parse("content://media/internal/audio/media/1");
        Settings.System.putString(app.getContentResolver(), Settings.System.NOTIFICATION_SOUND, tone.toString());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, tone), new ShadowMediaPlayer.MediaInfo(500, 0));
        return tone;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (and the clock, by step) until the condition holds or 10 s pass. */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    public static void advance(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Starts the launcher activity and follows the splash to the screen it opens. */
    public static Activity start() {
        Activity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        advance(2000);
        return follow(splash);
    }

    /** Builds and shows the activity that `from` started last, with its intent. */
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (next == null) {
            throw new AssertionError("no activity was started by " + from);
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A backend call from another device, as member (its login reply) or nobody: the reply's data. */
    public static JSONObject as(JSONObject member, String path, Object... keyValues) throws Exception {
        StringBuilder body = new StringBuilder("accessToken=parking-access-token");
        if (member != null) {
            body.append("&memberID=").append(member.get("memberID")).append("&memberToken=").append(member.get("memberToken"));
        }
        for (int i = 0; i < keyValues.length; i += 2) {
            body.append('&').append(keyValues[i]).append('=').append(URLEncoder.encode(String.valueOf(keyValues[i + 1]), "UTF-8"));
        }
        HttpURLConnection http = (HttpURLConnection) new URL(APIHelper.bulidApiUrl(path)).openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        try (InputStream in = http.getInputStream()) {
            JSONObject json = JSON.parseObject(new String(in.readAllBytes(), "UTF-8"));
            assertEquals(json.getString("msg"), 1, json.getIntValue("success"));
            return json.getJSONObject("data");
        }
    }

    /** user/sendcaptcha, then user/login with the code the backend sent: the Member reply. */
    public static JSONObject login(String mobile) throws Exception {
        as(null, "user/sendcaptcha", "mobile", mobile);
        return as(null, "user/login", "mobile", mobile, "captcha", AppDriver.captcha(mobile), "deviceToken", "");
    }

    /** Saves the member on this device as LoginActivity does with its login reply. */
    public static Member useOnDevice(JSONObject reply) {
        Member member = reply.toJavaObject(Member.class);
        member.save();
        HttpUtil.addInitParam("memberToken", member.getMemberToken());
        HttpUtil.addInitParam("memberID", String.valueOf(member.getMemberID()));
        return member;
    }

    /** The showing dialog whose texts contain text, or null. */
    public static Dialog dialog(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && AppDriver.texts(dialog.getWindow().getDecorView()).contains(text)) {
                return dialog;
            }
        }
        return null;
    }

    /** Taps the view showing text: the touch goes to it or to its first clickable parent. */
    public static boolean tap(View root, String text) {
        View view = find(root, text);
        assertNotNull("no view shows " + text, view);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view.performClick();
    }

    private static View find(View view, String text) {
        View found = view instanceof TextView && text.contentEquals(((TextView) view).getText()) ? view : null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    /** The texts of the visible TextViews (buttons included) under a view, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
