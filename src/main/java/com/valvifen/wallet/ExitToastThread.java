/*
 * Shows the exit message on a new thread that prepares its own Looper first; loop() then blocks
 * until CrashCatcher kills the process.
 */
package com.valvifen.wallet;

import android.os.Looper;

class ExitToastThread extends Thread {

    final CrashCallbackImpl callback;

    ExitToastThread(CrashCallbackImpl callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Looper.prepare();
        callback.activity.showToast(callback.activity.getApplicationContext(),
                "钱包运行出现异常，即将退出运行！");
        Looper.loop();
    }
}
