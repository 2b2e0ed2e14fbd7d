// Stand-in for the plugin framework's class com.qihoo.plugin.infos.XmlIntentFilter (not in the
// tree): only the scope of a filter is used.
package com.qihoo.plugin.infos;

public class XmlIntentFilter {

    public enum IntentFilterScope {
        ACTIVITY
    }
}
