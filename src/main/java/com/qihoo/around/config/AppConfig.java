package com.qihoo.around.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.qihoo.around._public.session.GlobalState;

/**
 * App-wide settings: the channel tag and prefs name chosen at start-up, the cache root, the
 * server host, and the flags kept in the default preferences file (the same file that
 * util.SharedPrefs uses, so "version_code" written here is what DelayedTaskHandler reads).
 */
public class AppConfig {

    /** Channel tag; QihooApplication.initChannel sets it at start-up. */
    public static String appTag = "MAROUND_APP";
    /** Follows appTag once the channel is resolved. */
    public static String prefsName = "MAROUND_APP";
    /** Root of the app's files on external storage (crash files, cache, plugin load path). */
    public static String rootDir = Environment.getExternalStorageDirectory().getPath() + "/360around";
    /** Key used by SharedPrefs when it stores a phone number that is not a plain 11-digit one. */
    public static String secretKey = "360around_secret";
    /** The app's own server (coupons, orders, lists, banners). */
    public static String shenbianHost = "http://shenbian.haosou.com";
    /** Salt of the sign that the account-info requests carry. */
    public static String SIGN_SALT = "360around_sign_salt";
    /** Set when locating fails; the location title bar shows it instead of an address. */
    public static String mErrorMsg = null;

    private static final String KEY_CHANNEL = "config_channel";
    private static final String KEY_ASSETS_STAR = "config_channel_assets_star";
    private static final String KEY_FIRST_SETUP_OPEN = "config_first_setup_open";
    private static final String KEY_GUIDE_SHOWN = "config_first_setup_guide_shown";
    private static final String KEY_FIRST_SETUP_VERSION = "config_first_setup_version_name";
    private static final String KEY_CREATE_DESKTOP_ICON = "config_create_desktop_icon";
    private static final String KEY_USER_EXPERIENCE = "config_user_experience";
    private static final String KEY_CARD_SHOWN = "config_card_shown";
    private static final String KEY_NEED_REFRESH = "config_need_refresh";
    private static final String KEY_VERSION_CODE = "version_code";

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(GlobalState.getContext());
    }

    private static boolean getBoolean(String key, boolean def) {
        return GlobalState.getContext() == null ? def : prefs().getBoolean(key, def);
    }

    private static void putBoolean(String key, boolean value) {
        if (GlobalState.getContext() != null) {
            prefs().edit().putBoolean(key, value).commit();
        }
    }

    private static String getString(String key, String def) {
        return GlobalState.getContext() == null ? def : prefs().getString(key, def);
    }

    private static void putString(String key, String value) {
        if (GlobalState.getContext() != null) {
            prefs().edit().putString(key, value).commit();
        }
    }

    /** True until the first open has been reported (AroundActivity calls setFirstSetupOpen(false)). */
    public static boolean isFirstSetup() {
        return getBoolean(KEY_FIRST_SETUP_OPEN, true);
    }

    public static void setFirstSetupOpen(boolean open) {
        putBoolean(KEY_FIRST_SETUP_OPEN, open);
    }

    /** Stores the running build's version code under "version_code". */
    public static void saveVersionCode() {
        Context context = GlobalState.getContext();
        if (context == null) {
            return;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            prefs().edit().putInt(KEY_VERSION_CODE, info.versionCode).commit();
        } catch (Exception e) {
            prefs().edit().putInt(KEY_VERSION_CODE, GlobalState.getSdkCode()).commit();
        }
    }

    public static String getChannel() {
        return getString(KEY_CHANNEL, "");
    }

    public static void setChannel(String channel) {
        putString(KEY_CHANNEL, channel);
    }

    public static String getChanelAssetsStarValue() {
        return getString(KEY_ASSETS_STAR, "");
    }

    public static void setChanelAssetsStarValue(String value) {
        putString(KEY_ASSETS_STAR, value);
    }

    public static boolean isFirstSetupGuideShown() {
        return getBoolean(KEY_GUIDE_SHOWN, false);
    }

    /** Makes the guide show again (a new version with the forced introduction on). */
    public static void clearFirstSetupGuideFlag() {
        putBoolean(KEY_GUIDE_SHOWN, false);
    }

    public static String getFirstSetupVersionName() {
        return getString(KEY_FIRST_SETUP_VERSION, "");
    }

    public static void setFirstSetupVersionName(String versionName) {
        putString(KEY_FIRST_SETUP_VERSION, versionName);
    }

    /** The desktop shortcut is made once: true until ShortcutThread clears it. */
    public static boolean isCreateDesktopIcon() {
        return getBoolean(KEY_CREATE_DESKTOP_ICON, true);
    }

    public static void setCreateDesktopIcon(boolean create) {
        putBoolean(KEY_CREATE_DESKTOP_ICON, create);
    }

    /** The user-experience plan (settings check box); on by default. */
    public static boolean isUserExperience() {
        return getBoolean(KEY_USER_EXPERIENCE, true);
    }

    public static void setUserExperience(boolean join) {
        putBoolean(KEY_USER_EXPERIENCE, join);
    }

    public static boolean isCardShown() {
        return getBoolean(KEY_CARD_SHOWN, false);
    }

    public static void setCardShown(boolean shown) {
        putBoolean(KEY_CARD_SHOWN, shown);
    }

    public static boolean isNeedRefresh() {
        return getBoolean(KEY_NEED_REFRESH, false);
    }

    public static void setNeedRefresh(boolean refresh) {
        putBoolean(KEY_NEED_REFRESH, refresh);
    }
}
