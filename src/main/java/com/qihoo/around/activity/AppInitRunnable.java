/*
 * Runs the startup work posted at once by DelayedStartupRunnable: readies the application,
 * schedules page preparation and stats, then posts an AsyncEventTrigger.
 */
package com.qihoo.around.activity;

import com.qihoo.around.QihooApplication;
import com.qihoo.around._public.eventbus.QEventBus;

/**
 * 应用初始化
 *
 */
class AppInitRunnable implements Runnable {
    final DelayedStartupRunnable parent;

    AppInitRunnable(DelayedStartupRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // onAppReady runs only when the application is not ready yet.
        if (!QihooApplication.getInstance().isReady()) {
            QihooApplication.getInstance().onAppReady();
        }
        QihooApplication.getInstance().getPageManager().schedulePrepare();

        QihooApplication.getInstance().getPageManager().scheduleStat();
        QEventBus.getEventBus().post(new AroundActivity.AsyncEventTrigger());
    }
}
