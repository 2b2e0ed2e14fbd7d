// Stand-in for the plugin framework's interface com.qihoo.plugin.IPluginLoadListener (not in the
// tree): callbacks of a plugin load, keyed by the plugin's tag or package file name.
package com.qihoo.plugin;

import com.qihoo.plugin.bean.Plugin;

public interface IPluginLoadListener {

    void onStart(String pluginName);

    void onLoading(String pluginName, int progress);

    void onError(String pluginName, int errorCode);

    void onComplete(String pluginName, Plugin plugin);

    void onThrowException(String pluginName, Throwable t);
}
