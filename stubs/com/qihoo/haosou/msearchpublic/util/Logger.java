// Stand-in for the maker's logging library class com.qihoo.haosou.msearchpublic.util.Logger
// (not in the tree): only the members the app calls, written to android.util.Log.
package com.qihoo.haosou.msearchpublic.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.SystemClock;

public class Logger {

    static final String TAG = "Around";

    private static boolean debug = false;

    /** Debug output follows the app's debuggable flag. */
    public static void init(Context context) {
        if (context != null && context.getApplicationInfo() != null) {
            debug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
    }

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isDebugEnabled() {
        return debug;
    }

    public static boolean isDebugMode() {
        return debug;
    }

    public static boolean isLogDisabled() {
        return !debug;
    }

    static String text(Object msg) {
        if (msg instanceof Throwable) {
            return android.util.Log.getStackTraceString((Throwable) msg);
        }
        return String.valueOf(msg);
    }

    static void print(int priority, String tag, Object msg) {
        android.util.Log.println(priority, tag == null ? TAG : tag, text(msg));
    }

    public static void a(Object msg) {
        print(android.util.Log.ASSERT, TAG, msg);
    }

    public static void assertLog(boolean condition, String msg) {
        if (!condition) {
            print(android.util.Log.ASSERT, TAG, msg);
        }
    }

    public static void verbose(String tag, Object msg) {
        print(android.util.Log.VERBOSE, tag, msg);
    }

    public static void debug(Object msg) {
        print(android.util.Log.DEBUG, TAG, msg);
    }

    public static void debug(String tag, Object msg) {
        print(android.util.Log.DEBUG, tag, msg);
    }

    public static void debugWithTag(String tag, Object msg) {
        debug(tag, msg);
    }

    public static void logDebug(String tag, Object msg) {
        debug(tag, msg);
    }

    public static void log(Object msg) {
        debug(msg);
    }

    public static void log(String tag, Object msg) {
        debug(tag, msg);
    }

    /** The flag picks the level: true logs as an error, false as debug output. */
    public static void log(boolean error, Object msg) {
        print(error ? android.util.Log.ERROR : android.util.Log.DEBUG, TAG, msg);
    }

    public static void logTag(String tag, Object msg) {
        debug(tag, msg);
    }

    public static void logTagged(String tag, Object msg) {
        debug(tag, msg);
    }

    public static void logMessage(Object msg) {
        debug(msg);
    }

    public static void info(Object msg) {
        print(android.util.Log.INFO, TAG, msg);
    }

    public static void info(String tag, Object msg) {
        print(android.util.Log.INFO, tag, msg);
    }

    public static void logInfo(String tag, Object msg) {
        info(tag, msg);
    }

    public static void warn(Object msg) {
        print(android.util.Log.WARN, TAG, msg);
    }

    public static void warn(String tag, Object msg) {
        print(android.util.Log.WARN, tag, msg);
    }

    public static void logWarning(String tag, Object msg) {
        warn(tag, msg);
    }

    public static void error(Object msg) {
        print(android.util.Log.ERROR, TAG, msg);
    }

    public static void error(String tag, Object msg) {
        print(android.util.Log.ERROR, tag, msg);
    }

    public static void e(Object msg) {
        error(msg);
    }

    public static void e(String tag, Object msg) {
        error(tag, msg);
    }

    public static void errorWithTag(String tag, Object msg) {
        error(tag, msg);
    }

    public static void logError(Object msg) {
        error(msg);
    }

    public static void logError(String tag, Object msg) {
        error(tag, msg);
    }

    public static void logException(Throwable t) {
        error(t);
    }

    public static void printException(Throwable t) {
        error(t);
    }

    /** Times a stretch of work: mark() and logElapsed() log the time since the last mark, stop() since start. */
    public static class PerfTimer {
        private final long begin;
        private long last;
        private int marks;

        private PerfTimer() {
            begin = SystemClock.elapsedRealtime();
            last = begin;
        }

        public static PerfTimer start() {
            return new PerfTimer();
        }

        public static PerfTimer getInstance() {
            return new PerfTimer();
        }

        public long mark() {
            long now = SystemClock.elapsedRealtime();
            long elapsed = now - last;
            last = now;
            marks++;
            debug("PerfTimer", "mark " + marks + ": " + elapsed + " ms");
            return elapsed;
        }

        public long logElapsed() {
            return mark();
        }

        public long stop() {
            long total = SystemClock.elapsedRealtime() - begin;
            debug("PerfTimer", "total: " + total + " ms");
            return total;
        }
    }
}
