/*
 * One-shot idle hook that defers plugin process start-up until the message queue first goes idle,
 * and then for another 500 ms, before PluginStartRunnable runs.
 */
package com.qihoo.around;

import android.os.Handler;
import android.os.MessageQueue;

import com.qihoo.around.plugin.MyPluginManager;
import com.qihoo.haosou.msearchpublic.util.Logger;
import com.qihoo.plugin.IStartPluginProcessListener;
import com.qihoo.plugin.core.PluginManager;

class PluginStartIdleHandler implements MessageQueue.IdleHandler {

    PluginStartIdleHandler(QihooApplication application, MyPluginManager myPluginManager, PluginManager pluginManager, IStartPluginProcessListener listener) {
        this.application = application;
        this.myPluginManager = myPluginManager;
        this.pluginManager = pluginManager;
        this.listener = listener;
    }

    /**
     * Returning false removes this hook from the queue, so the delayed start is posted once. new
     * Handler() binds to the looper of the thread that runs queueIdle.
     */
    public boolean queueIdle() {
        (new Handler()).postDelayed(new PluginStartRunnable(this), 500L);
        Logger.debugWithTag("getPlugin", "queueIdle");
        return false;
    }

    final QihooApplication application;
    final IStartPluginProcessListener listener;
    final MyPluginManager myPluginManager;
    final PluginManager pluginManager;
}
