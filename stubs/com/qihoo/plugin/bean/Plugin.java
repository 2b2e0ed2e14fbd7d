// Stand-in for the plugin framework's class com.qihoo.plugin.bean.Plugin (not in the tree): a
// loaded plugin. The stand-in loads no foreign code: a plugin's activities are classes of the app
// itself, started through ProxyActivity.
package com.qihoo.plugin.bean;

import android.content.Context;
import android.content.Intent;

import com.qihoo.plugin.core.ProxyActivity;

public class Plugin {

    private final String tag;

    public Plugin(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    /** Starts a plugin intent (as PluginUtil.makeIntent made it) on its own. */
    public void startActivityAlone(Context context, Intent intent) {
        context.startActivity(intent);
    }

    public Class<?> getDefaultBridgingActivityClass() {
        return ProxyActivity.class;
    }
}
