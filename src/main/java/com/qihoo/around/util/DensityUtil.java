package com.qihoo.around.util;

import android.app.Activity;
import android.content.Context;

import com.qihoo.around._public.util.DensityUtils;

/**
 * The account screens slide in and out; and dp to pixels for views that size themselves.
 */
public class DensityUtil {

    /** Call right after starting or creating an account screen. */
    public static void onEnter(Activity activity) {
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
    }

    /** Call when an account screen closes. */
    public static void onExit(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.slide_out_right);
    }

    /** Same as DensityUtils.dp2px. */
    public static int dip2px(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }
}
