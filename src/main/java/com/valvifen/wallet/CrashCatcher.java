/*
 * Installs itself once as the process-wide default uncaught-exception handler and keeps the
 * handler it replaced. Each crash goes to the callback first. If the callback consumes it, or no
 * earlier handler existed, the handler waits three seconds and kills the process; otherwise the
 * crash goes to the earlier handler.
 */
package com.valvifen.wallet;

import android.os.Process;
import android.util.Log;

public final class CrashCatcher implements Thread.UncaughtExceptionHandler {

    private CrashCallback callback;
    private final Thread.UncaughtExceptionHandler defaultHandler;
    private static CrashCatcher instance;

    private static final String TAG = "UnsatisfiedLinkErrorCrashCatcher";

    private CrashCatcher(CrashCallback callback) {
        this.callback = callback;
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public static CrashCatcher getInstance() {
        return install(null);
    }

    /**
     * Only the first call creates the instance, and callbacks passed on later calls are ignored.
     * If nothing exists yet, getInstance installs one with no callback.
     */
    public static CrashCatcher install(CrashCallback callback) {
        if (instance == null) {
            synchronized (CrashCatcher.class) {
                if (instance == null) {
                    instance = new CrashCatcher(callback);
                }
            }
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        boolean unhandled = true;
        if (callback != null) {
            unhandled = !callback.handleCrash(ex);
        }
        if (unhandled && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
        else {
            // The pause gives any message the callback started, such as ExitToastThread's toast,
            // time to appear before the process dies.
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                Log.e(TAG, "Error : ", e);
            }
            Process.killProcess(Process.myPid());
        }
    }

}
