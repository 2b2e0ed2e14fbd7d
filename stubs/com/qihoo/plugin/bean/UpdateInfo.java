// Stand-in for the plugin framework's class com.qihoo.plugin.bean.UpdateInfo (not in the tree):
// one entry of the plugin update config (files/plugin/config/update.xml).
package com.qihoo.plugin.bean;

public class UpdateInfo {

    final String tag;
    final String packageName;
    final int versionCode;
    final String url;
    final boolean forced;

    public UpdateInfo(String tag, String packageName, int versionCode, String url, boolean forced) {
        this.tag = tag;
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.url = url;
        this.forced = forced;
    }

    public String getTag() {
        return tag;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getUrl() {
        return url;
    }

    public boolean isForced() {
        return forced;
    }
}
