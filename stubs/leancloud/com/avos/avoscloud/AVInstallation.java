// Stand-in for the LeanCloud SDK's AVInstallation: an installation id made once and kept in SharedPreferences.
package com.avos.avoscloud;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class AVInstallation {

    private static final String PREFS = "com.avos.avoscloud.installation";
    private static final String KEY_ID = "installationId";

    private final String installationId;

    private AVInstallation(String installationId) {
        this.installationId = installationId;
    }

    public static synchronized AVInstallation getCurrentInstallation() {
        if (AVOSCloud.applicationContext == null) {
            throw new IllegalStateException("AVOSCloud.initialize has not been called");
        }
        SharedPreferences sp = AVOSCloud.applicationContext.getSharedPreferences(PREFS, 0);
        String id = sp.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_ID, id).commit();
        }
        return new AVInstallation(id);
    }

    public String getInstallationId() {
        return installationId;
    }

    public void saveInBackground(final SaveCallback callback) {
        // Nothing is saved: the callback is just posted to the main looper with null, while the
        // real SDK saves the installation to LeanCloud and can report an error.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.done(null);
                }
            }
        });
    }
}
