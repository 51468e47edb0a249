/*
 * File helpers held in one shared instance: resolving a directory for a type code, making
 * time-based file names there, mapping a content or file URI to an existing File, and listing a
 * folder oldest first.
 */
package com.ralrevan.framwork.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.ralrevan.base.utils.ActivityUtils;
import com.ralrevan.framwork.R;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Random;

public final class FileUtils{
	
	public static final int DIR_CACHE 		= R.anim.defualt;
	public static final int DIR_DOWNLOAD 	= R.anim.dropdown_in;
	public static final int DIR_SDCARD 		= R.anim.actionsheet_dialog_in;
	public static final int DIR_FILE 		= R.anim.actionsheet_dialog_out;

	private static FileUtils instance = new FileUtils();
	/**
	 * Read from ActivityUtils once, when this class first loads and builds the instance.
	 */
	private final Context applicationContext;

	private FileUtils() {
		applicationContext = ActivityUtils.getContext();
	}

	public static FileUtils get(){
		return instance;
	}

	public boolean isCardExist(){
		// Only MEDIA_MOUNTED counts; read-only or unmounted storage gives false.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	public String getApplicationDir(int type){
		String path = "";
		switch (type) {
			case DIR_CACHE:
				path = applicationContext.getCacheDir().getAbsolutePath();
				break;
			case DIR_DOWNLOAD:
				path = Environment.getDownloadCacheDirectory().getAbsolutePath();
				break;
			case DIR_SDCARD:
				path = Environment.getExternalStorageDirectory().getAbsolutePath();
				break;
			case DIR_FILE:
				path = applicationContext.getFilesDir().getAbsolutePath();
				break;
			// Any other type code falls back to the external storage root, like DIR_SDCARD.
			default:
				path = Environment.getExternalStorageDirectory().getAbsolutePath();
				break;
		}
		return path;
	}

	@SuppressLint("DefaultLocale")
	public String random(int type,String prefix,String suffixName){
		// A random 0 to 9 ms is added, so a call in the same millisecond can still pick a
		// different name; e.g. 1000 plus 7 gives "img_1007.jpg" for prefix "img" and suffix "jpg".
		long time = System.currentTimeMillis() + (new Random().nextInt(10));
		return String.format("%s/%s_%d.%s", getApplicationDir(type),prefix,time,suffixName);
	}

	public String getTempImagePath(){
		return new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath()).append("/temp.jpg").toString();
	}
	public File getFile(final Context context, final Uri uri) {
		File file = null;
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			Cursor cursor = context.getContentResolver().query(uri,new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			// The file is returned only when the row exists, external storage is mounted and the
			// path exists on disk; otherwise null is returned.
			if (cursor != null && cursor.moveToFirst() && isCardExist()) {
				String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				file = new File(path);
				if (file.exists()) {
					// The cursor is closed before the early return, and below on every other path.
					cursor.close();
					return file;
				}
			}
			if (cursor != null) {
				cursor.close();
			}
		} else if ("file".equalsIgnoreCase(uri.getScheme())) {
			file = new File(uri.getPath());
			if (file.exists()) {
				return file;
			}
		}
		// Other schemes, and URIs whose file is missing, give null.
		return null;
	}

	public File[] orderByDate(File dir,FilenameFilter filter) {
		File[] files = null;
		if (filter != null) {
		    files = dir.listFiles(filter);
        } else {
            files = dir.listFiles();
        }
		// A folder that is missing or cannot be read lists null: it holds no files.
		if (files == null) {
			return new File[0];
		}
		Arrays.sort(files, new Comparator<File>() {
			public int compare(File f1, File f2) {
				// The sign of the long difference decides the order, so no cast to int can
				// overflow; files come out oldest first.
				long diff = f1.lastModified() - f2.lastModified();
				if (diff > 0){
					return 1;
				}else if (diff == 0){
					return 0;
				}else {
					return -1;
				}
			}
		});
		return files;
    }
	
}
