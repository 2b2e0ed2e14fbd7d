// Stand-in for the maker's logging library class com.qihoo.haosou.msearchpublic.util.LogUtil
// (not in the tree): only the members the app calls, through Logger to android.util.Log.
package com.qihoo.haosou.msearchpublic.util;

public class LogUtil {

    public static void debug(Object msg) {
        Logger.debug(msg);
    }

    public static void debug(String tag, Object msg) {
        Logger.debug(tag, msg);
    }

    public static void debugTagged(String tag, Object msg) {
        Logger.debug(tag, msg);
    }

    public static void log(Object msg) {
        Logger.debug(msg);
    }

    public static void i(Object msg) {
        Logger.info(msg);
    }

    public static void i(String tag, Object msg) {
        Logger.info(tag, msg);
    }

    public static void info(Object msg) {
        Logger.info(msg);
    }

    public static void e(Object msg) {
        Logger.error(msg);
    }

    public static void e(String tag, Object msg) {
        Logger.error(tag, msg);
    }

    public static void error(Object msg) {
        Logger.error(msg);
    }

    public static void error(String tag, Object msg) {
        Logger.error(tag, msg);
    }

    public static void logException(Throwable t) {
        Logger.logException(t);
    }
}
