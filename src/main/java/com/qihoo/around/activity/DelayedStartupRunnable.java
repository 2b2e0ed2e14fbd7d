/*
 * Schedules startup work: init at once, user info fetch at 500 ms, events at 3000 ms.
 */
package com.qihoo.around.activity;

import android.os.Handler;

/**
 * 延时执行启动后的初始化、刷新等操作
 *
 */
class DelayedStartupRunnable implements Runnable {
    final AroundActivity activity;

    DelayedStartupRunnable(AroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // new Handler() uses the calling thread's Looper; run needs one.
        Handler handler = new Handler();
        handler.post(new AppInitRunnable(this));
        handler.postDelayed(new StartupRefreshRunnable(this), 500);
        handler.postDelayed(new DelayedEventRunnable(this), 3000);
    }
}
