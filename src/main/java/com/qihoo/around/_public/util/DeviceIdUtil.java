package com.qihoo.around._public.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;

import com.qihoo.around._public.session.GlobalState;
import com.qihoo.around.config.AppConfig;

import java.lang.reflect.Method;

/**
 * Ids and facts of this device and this build, for request and stat parameters. The device id
 * is the md5 of ANDROID_ID and the hardware serial/model, worked out once per process.
 */
public class DeviceIdUtil {

    private static String sDeviceId;

    public static String getDeviceId() {
        return getDeviceId(GlobalState.getContext());
    }

    public static synchronized String getDeviceId(Context context) {
        if (sDeviceId == null) {
            String androidId = null;
            if (context != null) {
                try {
                    androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                } catch (Exception ignored) {
                }
            }
            String seed = (androidId == null ? "" : androidId) + "|" + Build.MANUFACTURER + "|" + Build.MODEL
                    + "|" + Build.DEVICE;
            sDeviceId = Md5Utils.md5(seed);
        }
        return sDeviceId;
    }

    /** The stat user id: the device id. */
    public static String getUserId(Context context) {
        return getDeviceId(context);
    }

    /** The web id that the sites and the order requests get (wid). */
    public static String getWid(Context context) {
        return getDeviceId(context);
    }

    /** The machine id (mid) of the oauth request. */
    public static String getMid(Context context) {
        return getDeviceId(context);
    }

    /** The id the push connection registers under. */
    public static String getQid(Context context) {
        return getDeviceId(context);
    }

    /** "&sign=" + md5 of the query as given and the sign salt. */
    public static String buildSign(String query) {
        return "&sign=" + Md5Utils.md5(query + AppConfig.SIGN_SALT);
    }

    private static PackageInfo packageInfo() {
        Context context = GlobalState.getContext();
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info != null ? info.versionCode : GlobalState.getSdkCode();
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        if (info != null && !TextUtils.isEmpty(info.versionName)) {
            return info.versionName;
        }
        return GlobalState.getSdkVersion();
    }

    public static String getAppVersionName() {
        return getVersionName();
    }

    public static String getAppVersion() {
        return getVersionName();
    }

    public static String getVersion() {
        return getVersionName();
    }

    /** The Android release the app runs on. */
    public static String getSoftwareVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /** "manufacturer_model" with spaces taken out, as stat parameters want it. */
    public static String getPhoneType() {
        return (Build.MANUFACTURER + "_" + Build.MODEL).replace(' ', '_');
    }

    /** A system property (android.os.SystemProperties), "" when it is not set. */
    public static String getSystemProperty(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            Object v = get.invoke(null, key, "");
            return v == null ? "" : v.toString();
        } catch (Throwable e) {
            return "";
        }
    }

    /** Free space in MB on the storage that downloads go to (external, else internal). */
    @SuppressWarnings("deprecation")
    public static long getAvailableSpace(Context context) {
        try {
            String path = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    ? Environment.getExternalStorageDirectory().getPath()
                    : context.getFilesDir().getPath();
            StatFs stat = new StatFs(path);
            return stat.getAvailableBytes() / (1024 * 1024);
        } catch (Exception e) {
            return 0;
        }
    }

    /** Free space in MB on the internal storage (the app's files directory). */
    public static long getAvailableInternalSpace(Context context) {
        try {
            return new StatFs(context.getFilesDir().getPath()).getAvailableBytes() / (1024 * 1024);
        } catch (Exception e) {
            return 0;
        }
    }
}
