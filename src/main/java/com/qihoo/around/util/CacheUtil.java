package com.qihoo.around.util;

import android.content.Context;
import android.webkit.WebView;

import java.io.File;

/**
 * Empties the app's caches: the cache directories (pictures, HTTP) and the WebView cache.
 */
public class CacheUtil {

    public interface ClearCallback {
        void onCleared(long bytesFreed);
    }

    public static void clearCache(Context context, ClearCallback callback) {
        long freed = delete(context.getCacheDir(), false);
        File external = context.getExternalCacheDir();
        if (external != null) {
            freed += delete(external, false);
        }
        try {
            new WebView(context).clearCache(true);
        } catch (Throwable ignored) {
            // no WebView on this device
        }
        if (callback != null) {
            callback.onCleared(freed);
        }
    }

    private static long delete(File f, boolean self) {
        long size = 0;
        if (f == null || !f.exists()) {
            return 0;
        }
        File[] children = f.listFiles();
        if (children != null) {
            for (File child : children) {
                size += delete(child, true);
            }
        }
        if (self) {
            size += f.isFile() ? f.length() : 0;
            f.delete();
        }
        return size;
    }
}
