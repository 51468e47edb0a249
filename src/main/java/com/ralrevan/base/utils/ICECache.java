/*
 * Stores JSON objects on disk under string keys and reads them back. Each key maps to a file named
 * after the key's hash code inside the ICECache folder of the app cache directory. Writes and
 * reads take one lock that every instance shares, so within this process a read does not overlap a
 * write.
 */
package com.ralrevan.base.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Key/value cache kept as one file per key in the app's cache directory (ICECache/), so values
 * survive a restart.
 */
public class ICECache {

    /**
     * Static, so the separate instances that get() creates on every call still serialize against
     * each other.
     */
    private static final Object lock = new Object();

    private final File dir;

    private ICECache(File dir) {
        this.dir = dir;
    }

    public static ICECache get(Context context) {
        return new ICECache(new File(context.getCacheDir(), "ICECache"));
    }

    private File file(String key) {
        return new File(dir, String.valueOf(key.hashCode()));
    }

    public void put(String key, JSONObject value) {
        synchronized (lock) {
            // Recreates the folder when it is missing, e.g. on first use or after the cache
            // directory was cleared.
            dir.mkdirs();
            try (OutputStream out = new FileOutputStream(file(key))) {
                out.write(value.toString().getBytes("UTF-8"));
            } catch (IOException e) {
                // A failed write is only logged; put returns normally either way.
                e.printStackTrace();
            }
        }
    }

    /**
     * Null when nothing is stored under key or the stored text is not a JSON object.
     */
    public JSONObject getAsJSONObject(String key) {
        synchronized (lock) {
            File file = file(key);
            if (!file.exists())
                return null;
            try (InputStream in = new FileInputStream(file)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Copies the file in 4096-byte chunks until read returns -1 at end of file.
                for (int n; (n = in.read(buffer)) > 0; )
                    out.write(buffer, 0, n);
                return new JSONObject(out.toString("UTF-8"));
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
