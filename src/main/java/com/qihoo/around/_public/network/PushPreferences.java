/*
 * Typed getters and setters for push settings, each passing a fixed key to PrefUtils with the
 * stored context. getInstance creates the single instance lazily and keeps the Context from that
 * first call. Later calls return the same instance whatever context they pass.
 */
package com.qihoo.around._public.network;

import android.content.Context;

import com.qihoo.around._public.util.PrefUtils;

public class PushPreferences {

    public static PushPreferences instance;
    private Context context;
    private static final String PREF_KEY_PUSH_ENABLE = "push_switch";
    private static final String PREF_KEY_LAST_PULL_DATE = "last_pull_date";
    private static final String PREF_KEY_LAST_PULL_NETWORK = "last_pull_network";
    private static final String PREF_KEY_APK_DOWNLOAD_SILENCE = "apk_silence";
    private static final String PREF_KEY_LAST_PULL_MAIN_PROCESS = "last_pull_date_main_process";

    public static PushPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new PushPreferences(context);
        }
        return instance;
    }
    private PushPreferences(Context ctx) {
        context = ctx;
    }

    /**
     * Push counts as enabled until a false value is stored through setPushEnabled.
     */
    public boolean isPushEnabled() {
        return PrefUtils.getBoolean(context, PREF_KEY_PUSH_ENABLE, true);
    }
    public void setPushEnabled(boolean enabled) {
        PrefUtils.putBoolean(context, PREF_KEY_PUSH_ENABLE, enabled);
    }

    /**
     * Returns 0 when no pull date has been stored yet.
     */
    public long getLastPullDate() {
        return PrefUtils.getLong(context, PREF_KEY_LAST_PULL_DATE, 0l);
    }
    public void setLastPullDate(long date) {
        PrefUtils.putLong(context, PREF_KEY_LAST_PULL_DATE, date);
    }

    /**
     * Returns false when nothing has been stored under this key.
     */
    public boolean isLastPullNetwork() {
        return PrefUtils.getBooleanValue(context, PREF_KEY_LAST_PULL_NETWORK, false);
    }
    public void setLastPullNetwork(boolean network) {
        PrefUtils.putBooleanValue(context, PREF_KEY_LAST_PULL_NETWORK, network);
    }

    public void setApkSilence(boolean enabled) {
        PrefUtils.putBooleanValue(context, PREF_KEY_APK_DOWNLOAD_SILENCE, enabled);
    }

    /**
     * Stores the date as a String under its own key, unlike the long that setLastPullDate stores.
     */
    public void setLastPullDateMainProcess(String date) {
        PrefUtils.putString(context, PREF_KEY_LAST_PULL_MAIN_PROCESS, date);
    }
}
