package com.qihoo.around._public.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Release or debug build: a release build is not debuggable.
 */
public class BuildChecker {

    public static boolean isReleaseBuild(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
    }
}
