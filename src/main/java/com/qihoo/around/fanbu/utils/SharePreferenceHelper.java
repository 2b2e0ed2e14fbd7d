/*
 * Stores and reads strings, booleans and longs in one private preference file, which is opened
 * again from GlobalState's context on every call. Writes go through apply(), so a save returns
 * before the value reaches disk.
 */
package com.qihoo.around.fanbu.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.qihoo.around._public.session.GlobalState;

/**
 * The rebate screens' own preference file, reached through the application context.
 */
public class SharePreferenceHelper {

    private static final String PREF_NAME = "fanbu_pref";

    /**
     * Nothing is cached here: each call asks GlobalState for its context, so that context must be
     * set before any method in this class runs.
     */
    private static SharedPreferences pref() {
        return GlobalState.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void save(String key, String value) {
        pref().edit().putString(key, value).apply();
    }

    public static void save(String key, boolean value) {
        pref().edit().putBoolean(key, value).apply();
    }

    public static void save(String key, long value) {
        pref().edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return pref().getBoolean(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return pref().getString(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return pref().getLong(key, defValue);
    }
}
