/*
 * Wraps the app's default SharedPreferences in static typed getters and putters. Each putter opens
 * an editor and commits at once, so its boolean result reports whether the disk write succeeded. A
 * phone number is stored encrypted with a fixed app key when it has eleven characters and read
 * back through decryption.
 */
package com.qihoo.around.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.qihoo.around.QihooApplication;
import com.qihoo.around.config.AppConfig;
import com.qihoo.haosou.msearchpublic.util.Logger;

public class SharedPrefs {

    /**
     * Created on first use from the application instance and reused by every method here.
     */
    private static SharedPreferences prefs;
    private static SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(QihooApplication.getInstance());
        }
        return prefs;
    }

    public static boolean putString(String key, String value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        try {
            editor.putString(key, value);
        } catch (Exception e) {
            editor.putString(key, value);
            Logger.a(e);
        }
        // commit() writes before it returns, unlike apply().
        return editor.commit();
    }

    public static boolean saveShouzhuPhone(String phone) {
        SharedPreferences.Editor editor = getPrefs().edit();
        // Only an eleven-character number is encrypted; other lengths are stored as given.
        editor.putString("shouzhu_phone", phone.length() == 11 && !TextUtils.isEmpty(phone) ? CryptoUtil.encrypt(phone, AppConfig.secretKey) : phone);
        return editor.commit();
    }

    /**
     * Returns the saved number, decrypted; text that does not decrypt (a plain entry from an
     * earlier version) is returned as saved. Empty string when never saved.
     */
    public static String getShouzhuPhone() {
        return CryptoUtil.decrypt(getPrefs().getString("shouzhu_phone", ""), AppConfig.secretKey);
    }

    /**
     * Removes every key in the default preferences, the saved phone number included.
     */
    public static boolean clearAll() {
        return getPrefs().edit().clear().commit();
    }



    /**
     * Returns defaultValue if reading throws, for example a ClassCastException when the key holds
     * a value of another type. The other getters here have no such catch.
     */
    public static String getString2(String key, String defaultValue) {
        try {
            return getPrefs().getString(key, defaultValue);
        } catch (Exception e) {
            Logger.a(e);
        }
        return defaultValue;
    }

    public static boolean putInt(String key, int value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public static int getInt2(String key, int defaultValue) {
        return getPrefs().getInt(key, defaultValue);
    }

    public static boolean putLong(String key, long value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    public static long getLong2(String key, long defaultValue) {
        return getPrefs().getLong(key, defaultValue);
    }

    public static String getString3(String key) {
        return getPrefs().getString(key, null);
    }

    /**
     * value must not be null: unboxing a null Boolean throws a NullPointerException.
     */
    public static boolean putBoolean(String key, Boolean value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public static boolean getBoolean2(String key, boolean defaultValue) {
        return getPrefs().getBoolean(key, defaultValue);
    }

    /** The stored text, "" when never saved. */
    public static String getString(String key) {
        return getString2(key, "");
    }

    public static boolean remove(String key) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.remove(key);
        return editor.commit();
    }
}
