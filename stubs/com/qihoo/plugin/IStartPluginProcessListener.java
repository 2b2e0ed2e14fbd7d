// Stand-in for the plugin framework's interface com.qihoo.plugin.IStartPluginProcessListener
// (not in the tree): told when the plugin process is connected.
package com.qihoo.plugin;

import com.qihoo.plugin.aidl.IPluginProcess;

public interface IStartPluginProcessListener {

    void onConnected(IPluginProcess process);
}
