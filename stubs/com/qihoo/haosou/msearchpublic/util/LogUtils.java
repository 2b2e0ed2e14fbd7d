// Stand-in for the maker's logging library class com.qihoo.haosou.msearchpublic.util.LogUtils
// (not in the tree): only the members the app calls, through Logger to android.util.Log.
package com.qihoo.haosou.msearchpublic.util;

public class LogUtils {

    public static void log(Object msg) {
        Logger.debug(msg);
    }

    public static void logError(String tag, Object msg) {
        Logger.error(tag, msg);
    }

    public static void logException(Throwable t) {
        Logger.logException(t);
    }
}
