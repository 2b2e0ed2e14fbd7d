package com.qihoo360.comm.connection;

import android.util.Log;

/**
 * Log output of the connection service.
 */
public class BgLog {
    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }
}
