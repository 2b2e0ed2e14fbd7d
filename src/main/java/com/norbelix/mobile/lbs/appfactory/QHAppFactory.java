/*
 * Keeps one process-wide factory object that holds the Android context, user and key strings, a
 * data directory and a native handle. init records the context and tag, reads the saved data path
 * and version from shared preferences, and returns false when the resources must be copied again.
 * copyResourceFromAssets then rebuilds that directory from the packaged assets and saves the new
 * path and version. getSingletonInstance lazily creates the native handle from whatever path, user
 * and key are stored at that moment, so init and any needed copy should come first.
 * notifyMainThread posts values through the handler so runOnMainThread receives them on the
 * handler's thread together with the current handle.
 */
package com.norbelix.mobile.lbs.appfactory;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.util.Log;

import com.norbelix.mobile.lbs.util.QHStorageUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class QHAppFactory {

	private Context mContext;

	/**
	 * Native handle, where 0 means no native instance exists; getSingletonInstance and
	 * releaseSingletonInstance both test it against 0 and reset it.
	 */
	long mHandleFactory = 0;
	/**
	 * Stays empty until init finds a usable saved directory or copyResourceFromAssets finishes a
	 * copy.
	 */
	private String mDataPath = "";
	public String mUserID = "qihoo_lbs";
	public String mAppKey = "";

	/**
	 * Created in init with new Handler(), so it is bound to the looper of the thread that called
	 * init; before that, notifyMainThread drops every value.
	 */
	private Handler mHandler;

	static {
		// The native library loads when the class initializes, before any native method here can
		// run.
		System.loadLibrary("qhappfactory");
	}

	private static String TAG = QHAppFactory.class.getSimpleName();
	/**
	 * Replaced by init. It names both the storage tag directory and the preference file
	 * "<tag>_sdkpref", so the same tag must be used across runs to find saved data.
	 */
	private static String sAppTag = "360map";

	QHAppFactory() {

	}

	/**
	 * Each post uses its own runnable, so every param is delivered.
	 * Nothing is posted until init() has created the handler.
	 */
	private static void notifyMainThread(long param) {
		if (SingletonClassInstance.sAppinstance.mHandler != null) {
			MyRunnable r = new MyRunnable();
			r.param = param;
			SingletonClassInstance.sAppinstance.mHandler.post(r);
		}
	}

	public static Context getContext() {
		return SingletonClassInstance.sAppinstance.mContext;
	}

	/**
	 * Compares the calling thread's looper with the stored context's main looper; a thread with no
	 * looper counts as not main. The context must already be set by init.
	 */
	private static boolean isMainThread() {
		Looper curLooper = Looper.myLooper();
		return ((curLooper != null) && (curLooper == SingletonClassInstance
				.sAppinstance.mContext.getMainLooper()));
	}

	private static void assertMainThread() {
		if (!isMainThread()) {
			throw new IllegalStateException("must main thread");
		}
	}

	static native void runOnMainThread(long session, long param);

	static native long nativeCreateInstance(String dataPath, String userID,
			String appkey);

	static native void nativeReleaseInstance(long session);

	// 单例模式，获取singleton实例
	public static synchronized long getSingletonInstance() {
		// Native creation runs once; later calls return the cached handle until
		// releaseSingletonInstance zeroes it.
		if (0 == SingletonClassInstance.sAppinstance.mHandleFactory) {
			SingletonClassInstance.sAppinstance.mHandleFactory = nativeCreateInstance(
					SingletonClassInstance.sAppinstance.mDataPath,
					SingletonClassInstance.sAppinstance.mUserID,
					SingletonClassInstance.sAppinstance.mAppKey);
			System.out.println("createInstance="
					+ SingletonClassInstance.sAppinstance.mHandleFactory);
		}
		return SingletonClassInstance.sAppinstance.mHandleFactory;
	}

	/**
	 * Resetting the handle to 0 lets the next getSingletonInstance create a fresh native instance;
	 * calling this again with no handle does nothing.
	 */
	public static void releaseSingletonInstance() {
		if (0 != SingletonClassInstance.sAppinstance.mHandleFactory) {
			nativeReleaseInstance(SingletonClassInstance.sAppinstance.mHandleFactory);
			SingletonClassInstance.sAppinstance.mHandleFactory = 0;
		}
	}

	public static String getDataPath() {
		return SingletonClassInstance.sAppinstance.mDataPath;
	}

	/**
	 * Returns 0 on success, 1 if the directory cannot be created, 2 if free space is too low, and
	 * 3 if an asset copy fails; on 2 and 3 the partial directory is removed. The tag path is
	 * looked up with the stored context, not the argument.
	 */
	public static int copyResourceFromAssets(Context context) {
		int ret = 0;
		String suitablePath = QHStorageUtil.findSuitableTagPath(getContext(),
				sAppTag, 0);
		Log.i(TAG, "sdk data path update:" + suitablePath);
		File suitableDir = new File(suitablePath);
		// Old contents are wiped first so the copy starts empty; a failed delete is only logged.
		// If the directory still exists, mkdirs then returns false and the method returns 1.
		if (!deleteDir(suitableDir)) {
			Log.e(TAG, "res delete fail:" + suitablePath);
		}
		if (!suitableDir.mkdirs()) {
			return 1;
		}
		StatFs sf = new StatFs(suitableDir.getPath());
		long blockSize = sf.getBlockSize();
		long availCount = sf.getAvailableBlocks();
		// Example: 4096-byte blocks with 10,000 free give 40,960,000 bytes, below the required
		// 52,428,800 (50 × 1024 × 1024), so the directory is removed and 2 is returned.
		long availableSpace = availCount * blockSize;
		long needSpace = 52428800L;
		if (availableSpace < needSpace) {
			deleteDir(suitableDir);
			return 2;
		}
		Log.i(TAG, "copy assets res:" + suitablePath);
		if (!copyAssets(context, suitablePath)) {
			deleteDir(suitableDir);
			return 3;
		}

		String prefTag = sAppTag + "_sdkpref";
		SharedPreferences pref = context.getSharedPreferences(prefTag, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		// The in-memory path is set before the preference writes, so this run uses the new path
		// even if the commit fails.
		SingletonClassInstance.sAppinstance.mDataPath = suitablePath;
		edit.putString("sdkpath", suitablePath);
		if (!edit.commit()) {
			Log.e(TAG, "Preferences commit fail:" + prefTag + "->"
					+ suitablePath);
		}
		// The version is written after the path; the next init compares it with getSdkVersion to
		// decide whether to copy again.
		String sdkVer = getSdkVersion();
		Log.i(TAG, "sdk ver update:" + sdkVer);
		edit.putString("sdkver", sdkVer);
		if (!edit.commit()) {
			Log.e(TAG, "Preferences commit fail:" + prefTag + "->" + sdkVer);
		}
		return ret;
	}

	/**
	 * Deletes children depth first and then the entry itself; it returns false at the first child
	 * that cannot be deleted and leaves later siblings in place. A path that does not exist counts
	 * as success.
	 */
	private static boolean deleteDir(File file) {
		Log.i("AppFactory", "******delete contnet:" + file.getAbsolutePath());
		boolean ret = true;
		if (file.exists()) {
			if (file.isDirectory()) {
				String[] children = file.list();
				for (int i = 0; i < children.length; i++) {
					if (!deleteDir(new File(file, children[i])))
						return false;
				}
			}
			ret = file.delete();
		}
		return ret;
	}

	/**
	 * Copies four fixed top-level asset folders into dest_dir, keeping their relative paths. All
	 * four are attempted even after one fails, and the result is false if any of them failed.
	 */
	private static boolean copyAssets(Context context, String dest_dir) {
		Log.i("AppFactory", "******copy contnet from assets:" + dest_dir);
		AssetManager assetManager = context.getAssets();
		boolean ok = true;
		int subDirCount = 0;
		if (!copyAssertFileOrDir(assetManager, "app", dest_dir)) {
			Log.e(TAG, "assets copy fail:#####app");
			++subDirCount;
		}
		if (!copyAssertFileOrDir(assetManager, "orate", dest_dir)) {
			Log.e(TAG, "assets copy fail:#####orate");
			++subDirCount;
		}
		if (!copyAssertFileOrDir(assetManager, "render", dest_dir)) {
			Log.e(TAG, "assets copy fail:#####render");
			++subDirCount;
		}
		if (!copyAssertFileOrDir(assetManager, "data", dest_dir)) {
			Log.e(TAG, "assets copy fail:#####data");
			++subDirCount;
		}
		if (subDirCount != 0) {
			ok = false;
		}
		return ok;
	}

	/**
	 * An empty listing is treated as a file, so an empty asset directory also goes through
	 * copyAssetFile, which copies nothing for it. A failure of any child copy makes the result
	 * false.
	 */
	private static boolean copyAssertFileOrDir(AssetManager assetManager,
			String path, String dest_dir) {
		boolean ok = false;
		try {
			Log.i("AppFactory", "==>copy res to:" + dest_dir + File.separator
					+ path);
			String[] assets = assetManager.list(path);
			if (assets.length == 0) {
				copyAssetFile(assetManager, path, dest_dir);
			} else {
				String fullPath = path;
				// The separator is added only for a non-empty path, so listing the root does not
				// produce a leading separator.
				if (!path.equals(""))
					fullPath += File.separator;
				for (int i = 0; i < assets.length; ++i) {
					if (!copyAssertFileOrDir(assetManager, fullPath + assets[i],
							dest_dir)) {
						return false;
					}
				}
			}
			ok = true;
		} catch (Exception e) {
			// Any exception, including the RuntimeException that copyAssetFile throws on a write
			// error, lands here and makes the result false.
			Log.e("AppFactory", e.getMessage());
		}
		return ok;
	}

	/**
	 * Streams one asset to dest_dir/filename in 1024-byte chunks and creates parent directories
	 * first. A missing asset returns quietly, while a read or write failure is rethrown as a
	 * RuntimeException.
	 */
	public static void copyAssetFile(AssetManager assetManager,
			String filename, String dest_dir) {
		InputStream is = null;
		OutputStream os = null;
		try {
			try {
				is = assetManager.open(filename);
			} catch (IOException e) {
				// no such asset (an empty or absent directory): nothing to copy
				Log.i("AppFactory", "no asset:" + filename);
				return;
			}
			File destFile = new File(dest_dir, filename);
			destFile.getParentFile().mkdirs();
			os = new FileOutputStream(destFile);
			byte[] buf = new byte[1024];
			while (true) {
				int len = is.read(buf);
				if (len == -1) {
					break;
				}
				os.write(buf, 0, len);
			}
			// The finally block closes both streams again, which also covers the paths where an
			// exception skips these calls.
			is.close();
			os.flush();
			os.close();

		} catch (Exception e) {
			Log.e("AppFactory", "copy asset fail:" + filename, e);
			throw new RuntimeException(e);
		} finally {
			closeQuietly(is);
			closeQuietly(os);
		}
	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
				Log.e("AppFactory", "close fail", e);
			}
		}
	}

	/**
	 * Returns false when the saved directory is missing, empty or not a directory, when no version
	 * was saved, or when getSdkVersion sorts after the saved one; otherwise it returns true and
	 * sets mDataPath to the saved path.
	 */
	public static boolean init(Context context, String appTag, String userID,
			String appKey) {
		boolean ret = true;
		Log.i(TAG, "===============================init");
		SingletonClassInstance.sAppinstance.mUserID = userID;
		SingletonClassInstance.sAppinstance.mAppKey = appKey;
		SingletonClassInstance.sAppinstance.mContext = context;
		QHAppFactory.sAppTag = appTag;
		String prefTag = QHAppFactory.sAppTag + "_sdkpref";
		Log.i(TAG, "===============================check res:" + prefTag);
		SharedPreferences pref = context.getSharedPreferences(prefTag, Context.MODE_PRIVATE);

		boolean needUpdate = false;
		String oldSdkVer = pref.getString("sdkver", "");
		Log.i(TAG, "pref sdk ver:" + oldSdkVer);
		String oldSdkPath = pref.getString("sdkpath", "");
		Log.i(TAG, "pref sdk path:" + oldSdkPath);

		File oldDir = new File(oldSdkPath);
		if ((oldSdkPath.length() == 0) || !oldDir.exists() || !oldDir.isDirectory()
				|| (oldDir.list().length == 0)) {
			needUpdate = true;
		}
		String nowSdkVer = getSdkVersion();
		// This is a case-insensitive character comparison, not a numeric one: "1.0.2" against a
		// saved "1.0.1" compares greater and forces an update, but "1.0.10" would sort before
		// "1.0.2".
		if ((oldSdkVer.length() == 0)
				|| (nowSdkVer.compareToIgnoreCase(oldSdkVer) > 0)) {
			needUpdate = true;
		}
		if (!needUpdate) {
			SingletonClassInstance.sAppinstance.mDataPath = oldSdkPath;
		}
		System.out.println("appfactory init: app tag:"
				+ QHAppFactory.sAppTag + " data path:"
				+ SingletonClassInstance.sAppinstance.mDataPath);
		// new Handler() needs a Looper on the calling thread and throws without one; posted native
		// callbacks run on that thread.
		SingletonClassInstance.sAppinstance.mHandler = new Handler();
		QHSDKHelper.helperInit(context);
		// false means the resources have to be copied from assets again
		return needUpdate ? false : ret;
	}

	/**
	 * The saved "sdkver" preference is compared with this string, so raising it makes the next
	 * init report that assets must be copied again.
	 */
	public static String getSdkVersion() {
		return "1.0.2";
	}

	static class MyRunnable
	        implements Runnable
	{

	    /**
	     * Runs on the handler's thread and passes the current factory handle and this runnable's own
	     * param to native code.
	     */
	    public void run()
	    {
	        QHAppFactory.runOnMainThread(SingletonClassInstance.sAppinstance.mHandleFactory, param);
	    }

	    /**
	     * Set before the runnable is posted, so each queued runnable carries its own value.
	     */
	    long param;
	}

	public static class SingletonClassInstance
	{

	    /**
	     * Created when SingletonClassInstance is first used; every static accessor in the outer
	     * class reads and writes this one object.
	     */
	    public static final QHAppFactory sAppinstance = new QHAppFactory();

	}

}
