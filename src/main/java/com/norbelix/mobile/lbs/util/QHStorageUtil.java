package com.norbelix.mobile.lbs.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Picks the directories the SDK keeps its data in.
 */
public class QHStorageUtil {
	private static String libPath = "";

	/**
	 * Directory that may hold a newer copy of the SDK's native libraries; empty when none was
	 * set, so the packaged libraries are loaded.
	 */
	public static String getLibPath() {
		return libPath;
	}

	/**
	 * Returns tagDir under external storage when it is mounted, writable and has at least
	 * minFreeMB free, otherwise tagDir under the app's files directory.
	 */
	public static String findSuitableTagPath(Context context, String tag, int minFreeMB) {
		File base = null;
		try {
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				File ext = context.getExternalFilesDir(null);
				if (ext != null && (ext.isDirectory() || ext.mkdirs()) && ext.canWrite()
						&& freeMB(ext) >= minFreeMB) {
					base = ext;
				}
			}
		} catch (Exception e) {
			base = null;
		}
		if (base == null) {
			base = context.getFilesDir();
		}
		return new File(base, tag).getAbsolutePath();
	}

	private static long freeMB(File dir) {
		StatFs sf = new StatFs(dir.getPath());
		return sf.getAvailableBytes() / (1024 * 1024);
	}
}
