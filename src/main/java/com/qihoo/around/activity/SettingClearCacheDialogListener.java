/*
 * When any clear-cache dialog button is pressed, clears the cache and all SharedPrefs values, then
 * calls the activity's bindPushSwitch.
 */
package com.qihoo.around.activity;

import android.content.DialogInterface;

import com.qihoo.around.util.CacheUtil;
import com.qihoo.around.util.SharedPrefs;

class SettingClearCacheDialogListener implements DialogInterface.OnClickListener {

    final SettingActivity activity;

    SettingClearCacheDialogListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CacheUtil.clearCache(activity, null);
        SharedPrefs.clearAll();
        // Called after clearAll, so the switch is bound once the preferences have been wiped.
        activity.bindPushSwitch();
    }

}
