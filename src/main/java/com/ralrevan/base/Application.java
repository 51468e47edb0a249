package com.ralrevan.base;

/**
 * Base of the apps built on these libraries: one instance per process, reachable statically.
 * Subclasses give the ids and keys their services need.
 */
public abstract class Application extends android.app.Application {

    private static Application instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Application getInstance() {
        return instance;
    }

    /** The label of the application in the manifest. */
    public static String getApplicationName() {
        return instance.getApplicationInfo().loadLabel(instance.getPackageManager()).toString();
    }

    /** true when R.string.app_debug is "true": HTTP requests and replies are logged. */
    public boolean isDebugLog() {
        return Boolean.parseBoolean(getString(R.string.app_debug));
    }

    /** true when R.string.app_base64 is "true": the server's replies come Base64-encoded. */
    public boolean isBase64Result() {
        return Boolean.parseBoolean(getString(R.string.app_base64));
    }

    protected abstract String getApplicationId();

    protected abstract String getClientKey();

    protected abstract String getAccessToken();

    public abstract int getAppIcon();
}
