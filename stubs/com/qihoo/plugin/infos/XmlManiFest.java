// Stand-in for the plugin framework's record com.qihoo.plugin.infos.XmlManiFest (not in the
// tree): one installed plugin, a row of PluginDatabaseHelper's manifest table.
package com.qihoo.plugin.infos;

public class XmlManiFest {
    /** The plugin's package name, as callers look it up. */
    public String packageName;
    /** The same package name, as the action, activity and data rows refer to it. */
    public String pkgName;
    /** The key the plugin is loaded under. */
    public String tag;
    /** The installed plugin package file. */
    public String apkPath;
    public int versionCode;

    public String getTabName() {
        return "plugin_manifest";
    }
}
