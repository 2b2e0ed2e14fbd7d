// Stand-in for the plugin framework's record com.qihoo.plugin.infos.XmlAction (not in the tree):
// an intent-filter action of a plugin component.
package com.qihoo.plugin.infos;

public class XmlAction {
    public String pkgName;
    public String activityName;
    /** The action name. */
    public String name;
    /** An XmlIntentFilter.IntentFilterScope name. */
    public String scope;

    public String getTabName() {
        return "plugin_action";
    }
}
