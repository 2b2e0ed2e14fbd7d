// Stand-in for the maker's logging library class com.qihoo.haosou.msearchpublic.util.Log
// (not in the tree): only the members the app calls, through Logger to android.util.Log.
package com.qihoo.haosou.msearchpublic.util;

public class Log {

    public static void d(Object msg) {
        Logger.debug(msg);
    }

    public static void d(String tag, Object msg) {
        Logger.debug(tag, msg);
    }

    public static void b(Object msg) {
        Logger.debug(msg);
    }

    public static void b(String tag, Object msg) {
        Logger.debug(tag, msg);
    }

    public static void debug(Object msg) {
        Logger.debug(msg);
    }

    public static void e(Object msg) {
        Logger.error(msg);
    }
}
