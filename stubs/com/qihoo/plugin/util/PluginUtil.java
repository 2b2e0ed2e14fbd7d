// Stand-in for the plugin framework's class com.qihoo.plugin.util.PluginUtil (not in the tree):
// makeIntent wraps an intent for a plugin activity into one for the bridging activity, which
// reads the plugin tag and target class back from the extras.
package com.qihoo.plugin.util;

import android.content.Context;
import android.content.Intent;

import com.qihoo.plugin.bean.Plugin;

public class PluginUtil {

    public static final String EXTRA_PLUGIN_TAG = "com.qihoo.plugin.extra.TAG";
    public static final String EXTRA_TARGET_ACTIVITY = "com.qihoo.plugin.extra.TARGET_ACTIVITY";

    public static Intent makeIntent(Context context, Plugin plugin, Intent target, Class<?> bridgingActivity) {
        Intent intent = new Intent(context, bridgingActivity);
        intent.putExtra(EXTRA_PLUGIN_TAG, plugin.getTag());
        if (target.getComponent() != null) {
            intent.putExtra(EXTRA_TARGET_ACTIVITY, target.getComponent().getClassName());
        }
        return intent;
    }
}
