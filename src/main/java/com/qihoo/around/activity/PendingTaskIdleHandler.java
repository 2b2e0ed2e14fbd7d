/*
 * Runs AroundActivity's pending tasks whenever the message queue goes idle.
 */
package com.qihoo.around.activity;

import android.os.MessageQueue;

/**
 * Idle handler
 */
class PendingTaskIdleHandler implements MessageQueue.IdleHandler {
    final AroundActivity activity;

    PendingTaskIdleHandler(AroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean queueIdle() {
        // Tasks run oldest first, each removed after it runs; returning true keeps the handler
        // registered.
        while (activity.pendingTasks.size() > 0) {
            Runnable runnable = activity.pendingTasks.get(0);
            runnable.run();
            activity.pendingTasks.remove(0);
        }
        return true;
    }
}
