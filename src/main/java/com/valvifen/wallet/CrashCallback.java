/*
 * Crash hook: return true to consume the throwable, so CrashCatcher ends the process itself.
 */
package com.valvifen.wallet;

public interface CrashCallback {
    public boolean handleCrash(Throwable ex);
}
