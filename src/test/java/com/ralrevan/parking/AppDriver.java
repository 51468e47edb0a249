package com.ralrevan.parking;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrevan.base.utils.APIHelper;
import com.ralrevan.parking.server.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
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
