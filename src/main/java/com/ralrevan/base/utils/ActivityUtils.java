/*
 * Keeps an app-wide context and an optional main activity in static fields and, on init,
 * configures the global Universal Image Loader instance. The other helpers build image display
 * options that share a default placeholder drawable, resolve resource URIs, play the default
 * ringtone with vibration depending on ringer mode, and show centered toasts. init must come
 * before getApplication or getResourceUri(int), since both read the stored context, and BaseModel
 * reads getApplication whenever a model is constructed.
 */
package com.ralrevan.base.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.view.Gravity;
import android.widget.Toast;

import com.ralrevan.base.Application;
import com.ralrevan.base.R;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.IOException;

@SuppressWarnings({"UnusedDeclaration", "unchecked"})
public class ActivityUtils {

    // Set only by init and read by getContext, getApplication and getResourceUri(int).
    private static Context context;
    private static Activity mainActivity;

    // Same as init with no main activity; setMainActivity can supply one later.
    public static void init(Context context) {
        ActivityUtils.init(context, null);
    }

    public static void init(Context context, Activity mainActivity) {
        ActivityUtils.context = context;
        ActivityUtils.mainActivity = mainActivity;

        // A subdirectory named imageloader/Cache under the app's own cache location chosen by
        // StorageUtils.
        File cacheDir = StorageUtils.getOwnCacheDirectory(context, "imageloader/Cache");
        try {
            // Weak-reference memory cache of 2 MiB (2 * 1024 * 1024 = 2,097,152 bytes), images
            // decoded for memory at up to 480x800, three loader threads at priority 5 - 2 = 3,
            // newest request served first, one cached size per image, a 50 MiB disk cache with
            // MD5-named files, and downloads that time out after 5 s to connect and 30 s to read.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).memoryCache(new WeakMemoryCache())
                    .memoryCacheExtraOptions(480, 800) // default = device screen dimensions
                    .threadPoolSize(3)//线程池内加载的数量
                    .threadPriority(Thread.NORM_PRIORITY - 2)
                    .denyCacheImageMultipleSizesInMemory()
                    .memoryCacheSize(2 * 1024 * 1024).tasksProcessingOrder(QueueProcessingType.LIFO)
                    .diskCache(new LruDiskCache(cacheDir, new Md5FileNameGenerator(), 50 * 1024 * 1024))
                    .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                    .imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000)) // connectTimeout (5 s), readTimeout (30 s)超时时间
                    .writeDebugLogs().build();
            // ImageLoader keeps the first configuration it is given, so a second init call does
            // not replace it.
            ImageLoader.getInstance().init(config);// 全局初始化此配置
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void setMainActivity(Activity mainActivity) {
        ActivityUtils.mainActivity = mainActivity;
    }

    public static Activity getMainActivity() {
        return mainActivity;
    }

    public static Context getContext() {
        return context;
    }

    // Unchecked cast to the caller's Application subtype; it throws ClassCastException if init got
    // a non-Application context, and returns null before init.
    public static <T extends Application> T getApplication() {
        return (T) context;
    }

    public static Uri getResourceUri(int resId) {
        return getResourceUri(resId, context.getPackageName());
    }

    public static Uri getResourceUri(int resId, String packageName) {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
                + "://" + packageName + "/" + resId);
    }

    // userCache turns memory and disk caching on or off together; images decode as RGB_565 with no
    // alpha, are downsampled by an integer factor, and the placeholder shows while loading, for an
    // empty URI and on failure.
    public static DisplayImageOptions getDisplayImageOptions(boolean userCache) {
        return new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.default_image)
                .showImageOnFail(R.drawable.default_image).showImageOnLoading(R.drawable.default_image)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).displayer(new SimpleBitmapDisplayer())
                .cacheOnDisk(userCache).cacheInMemory(userCache).resetViewBeforeLoading(true).build();
    }

    public static DisplayImageOptions getDisplayImageOptions() {
        return getDisplayImageOptions(true);
    }

    // Same defaults with caching on, but the caller's displayer decides how the bitmap is drawn.
    public static DisplayImageOptions getDisplayImageOptions(BitmapDisplayer displayer) {
        return new DisplayImageOptions.Builder()
                .displayer(displayer)/*重点是这一样*/
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.default_image)
                .showImageOnFail(R.drawable.default_image)
                .showImageOnLoading(R.drawable.default_image)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .resetViewBeforeLoading(true)
                .build();
    }

    // Starts from the defaults and replaces the empty-URI and failure drawables only for non-null
    // arguments, so null keeps the default image for that case; the loading image is always the
    // default.
    public static DisplayImageOptions getDisplayImageOptions(Integer showImageForEmptyUri,
                                                             Integer showImageOnFail) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.default_image)
                .showImageOnFail(R.drawable.default_image)
                .showImageOnLoading(R.drawable.default_image)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .displayer(new SimpleBitmapDisplayer())
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .resetViewBeforeLoading(true);
        if (showImageForEmptyUri != null) {
            builder.showImageForEmptyUri(showImageForEmptyUri);
        }
        if (showImageOnFail != null) {
            builder.showImageOnFail(showImageOnFail);
        }
        return builder.build();
    }

    public static Uri getDefaultRingtoneUri(Context ctx, int type) {
        // type is a RingtoneManager type constant such as TYPE_NOTIFICATION; the result can be
        // null when no default is set.
        return RingtoneManager.getActualDefaultRingtoneUri(ctx, type);
    }

    public static void playRingtone(Context context, int type) {
        AudioManager audioManager;
        Vibrator vibrator;
        audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Silent mode and any other mode reach default and do nothing; vibrate mode gives only a
        // one-second vibration.
        switch (audioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_NORMAL:
                // MediaPlayer.create prepares the player synchronously on the calling thread.
                MediaPlayer player = MediaPlayer.create(context, getDefaultRingtoneUri(context, type));
                // null when the tone cannot be played; the player is released once it has played.
                if (player != null) {
                    player.setLooping(false);
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                        }
                    });
                    player.start();
                }
                // normal mode also vibrates
            case AudioManager.RINGER_MODE_VIBRATE:
                // Duration in milliseconds; the app needs the VIBRATE permission, or this throws
                // SecurityException.
                vibrator.vibrate(1000);
                break;
            default:
                break;
        }
    }

    public static void makeToast(Context context, String text) {
        // Short duration, shown at screen center with no offset instead of the default bottom
        // position.
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
