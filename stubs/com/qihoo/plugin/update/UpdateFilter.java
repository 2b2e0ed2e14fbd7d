// Stand-in for the plugin framework's class com.qihoo.plugin.update.UpdateFilter (not in the
// tree): the callbacks PluginUpdateManager.doUpdate asks and tells while it updates plugins. By
// default every step is allowed and the outcomes are logged.
package com.qihoo.plugin.update;

import android.util.Log;

import com.qihoo.plugin.bean.UpdateInfo;

import java.io.File;
import java.util.List;

public abstract class UpdateFilter {

    static final String TAG = "PluginUpdate";

    /** Whether to check for updates now. */
    public boolean onCheckUpdate() {
        return true;
    }

    /** Whether to go on with these pending updates. */
    public boolean onUpdateList(List<UpdateInfo> updates) {
        return true;
    }

    /** Whether to download and install this update. */
    public boolean onUpdate(boolean forced, UpdateInfo update) {
        return true;
    }

    public void onThrowException(UpdateInfo update, Exception ex) {
        Log.e(TAG, "update of " + update.getTag() + " failed", ex);
    }

    /** The update is installed from apk; downloadTimes is the download's duration in ms. */
    public void onComplete(UpdateInfo update, File apk, long downloadTimes) {
        Log.i(TAG, "updated " + update.getTag() + " from " + apk + " in " + downloadTimes + " ms");
    }
}
