// Stand-in for the plugin framework's record com.qihoo.plugin.infos.XmlActivity (not in the
// tree): an activity a plugin declares.
package com.qihoo.plugin.infos;

public class XmlActivity {
    public String pkgName;
    public String name;

    public String getTabName() {
        return "plugin_activity";
    }
}
