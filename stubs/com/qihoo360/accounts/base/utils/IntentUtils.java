/* Stand-in for the account SDK's intent helper: resolveIntent tells whether an activity handles the
 * intent and, when the preferred package is one of them, aims the intent at it. */
package com.qihoo360.accounts.base.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public class IntentUtils {
    public static boolean resolveIntent(Context context, Intent intent, boolean newTask, boolean preferPackage, String packageName) {
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list == null || list.isEmpty()) {
            return false;
        }
        if (preferPackage && packageName != null) {
            for (ResolveInfo info : list) {
                if (packageName.equals(info.activityInfo.packageName)) {
                    intent.setPackage(packageName);
                    break;
                }
            }
        }
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return true;
    }
}
