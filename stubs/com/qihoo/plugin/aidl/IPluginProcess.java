// Stand-in for the plugin framework's AIDL interface com.qihoo.plugin.aidl.IPluginProcess (not in
// the tree): what the connected plugin process answers. The stand-in runs plugin code in the
// caller's process, so this is a plain interface that PluginManager implements.
package com.qihoo.plugin.aidl;

public interface IPluginProcess {

    /** Whether the plugin with this tag is loaded. */
    boolean isLoaded(String tag);
}
