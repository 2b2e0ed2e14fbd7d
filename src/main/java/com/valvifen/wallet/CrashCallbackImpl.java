/*
 * Consumes only UnsatisfiedLinkError: it starts an ExitToastThread that shows an exit message
 * through the activity, then returns true. Every other throwable returns false and is left to
 * CrashCatcher.
 */
package com.valvifen.wallet;

class CrashCallbackImpl implements CrashCallback {

    final QPWalletBaseActivity activity;

    CrashCallbackImpl(QPWalletBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleCrash(Throwable ex) {
        if (ex instanceof UnsatisfiedLinkError) {
            new ExitToastThread(this).start();
            return true;
        }
        return false;
    }

}
