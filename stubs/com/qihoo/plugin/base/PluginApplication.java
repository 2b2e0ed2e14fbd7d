// Stand-in for the plugin framework's class com.qihoo.plugin.base.PluginApplication (not in the
// tree): the Application the app extends; it hands itself to PluginManager.
package com.qihoo.plugin.base;

import android.app.Application;

import com.qihoo.plugin.core.PluginManager;

public class PluginApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PluginManager.getInstance().attach(this);
    }
}
