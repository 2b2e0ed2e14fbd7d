// Stand-in for the plugin framework's record com.qihoo.plugin.infos.XmlData (not in the tree):
// an intent-filter data entry (scheme, host, path glob) of a plugin activity.
package com.qihoo.plugin.infos;

public class XmlData {
    public String pkgName;
    public String activityName;
    public String scheme;
    public String host;
    public String pathPattern;

    public String getTabName() {
        return "plugin_data";
    }
}
