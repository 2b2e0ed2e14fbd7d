// Stand-in for the plugin framework's enum com.qihoo.plugin.error.PluginErrorCode (not in the
// tree): the error codes the stand-in reports to IPluginLoadListener.onError.
package com.qihoo.plugin.error;

public enum PluginErrorCode {
    NO_SUITABLE_PLUGIN(1),
    APK_FILE_NOT_EXISTS(2),
    APK_PARSE_ERROR(3);

    private final int code;

    PluginErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
