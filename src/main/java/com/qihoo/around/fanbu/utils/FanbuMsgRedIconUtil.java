/*
 * Stores two unrelated boolean flags, each in its own private SharedPreferences file: whether the
 * red dot should be shown, and whether the user is currently on the messages screen. The public
 * show/gone and in/out methods each call a private setter with a fixed value, and the two
 * is-methods read the flag back. The setters skip the write when the context is null, but the
 * readers call the context directly and so need a non-null one.
 */
package com.qihoo.around.fanbu.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 该类用于记录是否显示红色小圆点，以及是否处于消息界面
 */

public class FanbuMsgRedIconUtil {
    private static final String FANBU_RED_ICON_NOTIFY_DIR = "fanbu_red_icon_notify_dir";
    private static final String FANBU_RED_ICON_NOTIFY = "fanbu_red_icon_notify";

    public static void setFanbuRedIconNotifyShow(Context context){
        setIfShowRedIcon(context, true);
    }

    public static void setFanbuRedIconNotifyGone(Context context){
        setIfShowRedIcon(context,false);
    }

    public static boolean isFanbuRedIconNotifyShowFlag(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FANBU_RED_ICON_NOTIFY_DIR, context.MODE_PRIVATE);
        // Defaults to true, so the dot counts as shown until a gone call has been stored.
        return sp.getBoolean(FANBU_RED_ICON_NOTIFY, true);
    }

    private static boolean setIfShowRedIcon(Context context, boolean showRedIcon) {
        boolean success = false;
        if (null != context) {
            // apply() writes in the background, so success only means the context was non-null;
            // the public wrappers ignore the result anyway.
            context.getSharedPreferences(FANBU_RED_ICON_NOTIFY_DIR, context.MODE_PRIVATE).edit()
                    .putBoolean(FANBU_RED_ICON_NOTIFY, showRedIcon).apply();
            success = true;
        }
        return success;
    }

    private static final String FANBU_IS_IN_FANBUMSGACTIVIT_DIR = "fanbu_is_in_fanbumsgactivity_dir";
    private static final String FanBU_IS_IN_FANBUMSGACTIVITY = "fanbu_is_in_fanbumsgactivity";


    private static boolean setInFanbuMsgsActivity(Context context,boolean isIn){
        boolean success = false;
        if (null != context) {
            context.getSharedPreferences(FANBU_IS_IN_FANBUMSGACTIVIT_DIR,context.MODE_PRIVATE).edit()
                    .putBoolean(FanBU_IS_IN_FANBUMSGACTIVITY,isIn).apply();
            success = true;
        }
        return success;
    }


    public static boolean isInFanbuMsgsActivity(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FANBU_IS_IN_FANBUMSGACTIVIT_DIR, context.MODE_PRIVATE);
        // Defaults to false, so with nothing stored yet the user is treated as outside the
        // messages screen.
        return sp.getBoolean(FanBU_IS_IN_FANBUMSGACTIVITY,false);
    }

    public static void setInFanbuMsgActivity(Context context){
        setInFanbuMsgsActivity(context,true);
    }
    public static void setOutFanbuMsgActivity(Context context){
        setInFanbuMsgsActivity(context,false);
    }

}
