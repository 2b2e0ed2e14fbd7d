/*
 * Every getter reads the stored object from getAll() and branches on its runtime type, so a value
 * written by one put method can be read by a getter of another type. Every put commits
 * synchronously. A null context makes getters answer the default and puts do nothing. The get, put
 * and Value overloads forward to the typed methods, chosen by argument type.
 */
package com.qihoo.around._public.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed access to the app's shared preferences file ("around_prefs"), all by (Context, key,
 * default or value). A key stored with another type answers the default (a stored String is
 * parsed when it holds a number or boolean).
 */
public class PrefUtils {

    private static final String PREFS_NAME = "around_prefs";

    @SuppressWarnings("deprecation")
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
    }

    private static Object raw(Context context, String key) {
        // Reading through getAll avoids the ClassCastException that the typed SharedPreferences
        // getters throw when the key holds another type.
        return context == null ? null : prefs(context).getAll().get(key);
    }

    public static String getString(Context context, String key, String defValue) {
        Object v = raw(context, key);
        // Any stored type is turned into text: a stored int 5 answers "5" and a stored boolean
        // answers "true". Only a missing key answers defValue.
        return v == null ? defValue : String.valueOf(v);
    }

    public static void putString(Context context, String key, String value) {
        if (context != null) {
            prefs(context).edit().putString(key, value).commit();
        }
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        Object v = raw(context, key);
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        // Only the exact lowercase strings count, so "TRUE" or "1" answers defValue.
        if (v instanceof String && ("true".equals(v) || "false".equals(v))) {
            return Boolean.parseBoolean((String) v);
        }
        return defValue;
    }

    public static void putBoolean(Context context, String key, boolean value) {
        if (context != null) {
            prefs(context).edit().putBoolean(key, value).commit();
        }
    }

    public static boolean getBooleanValue(Context context, String key, boolean defValue) {
        return getBoolean(context, key, defValue);
    }

    public static void putBooleanValue(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    public static int getInt(Context context, String key, int defValue) {
        Object v = raw(context, key);
        if (v instanceof Number) {
            // A stored long is narrowed to its low 32 bits, so 4294967297L answers 1, and a stored
            // Float is truncated toward zero.
            return ((Number) v).intValue();
        }
        if (v instanceof String) {
            try {
                // A String such as "42" answers 42, while " 42" with a space or "4.2" fails to
                // parse and falls through to defValue.
                return Integer.parseInt((String) v);
            } catch (NumberFormatException ignored) {
            }
        }
        return defValue;
    }

    public static void putInt(Context context, String key, int value) {
        if (context != null) {
            prefs(context).edit().putInt(key, value).commit();
        }
    }

    public static long getLong(Context context, String key, long defValue) {
        Object v = raw(context, key);
        if (v instanceof Number) {
            // Stored ints widen without loss, and a stored Float such as 2.9 answers 2.
            return ((Number) v).longValue();
        }
        if (v instanceof String) {
            try {
                return Long.parseLong((String) v);
            } catch (NumberFormatException ignored) {
            }
        }
        return defValue;
    }

    public static void putLong(Context context, String key, long value) {
        if (context != null) {
            prefs(context).edit().putLong(key, value).commit();
        }
    }

    public static int get(Context context, String key, int defValue) {
        return getInt(context, key, defValue);
    }

    public static String get(Context context, String key, String defValue) {
        return getString(context, key, defValue);
    }

    public static void put(Context context, String key, int value) {
        putInt(context, key, value);
    }

    public static void put(Context context, String key, String value) {
        putString(context, key, value);
    }
}
