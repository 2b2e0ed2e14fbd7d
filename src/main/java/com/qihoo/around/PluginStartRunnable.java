/*
 * When the delayed post fires, passes the plugin manager and listener held by the idle handler to
 * MyPluginManager.startProcess.
 */
package com.qihoo.around;

class PluginStartRunnable implements Runnable {

    PluginStartRunnable(PluginStartIdleHandler handler) {
        idleHandler = handler;
    }

    public void run() {
        idleHandler.myPluginManager.startProcess(idleHandler.pluginManager, idleHandler.listener);
    }

    final PluginStartIdleHandler idleHandler;
}
