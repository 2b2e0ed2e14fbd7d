package com.qihoo.around.plugin;

import com.qihoo.plugin.IStartPluginProcessListener;
import com.qihoo.plugin.aidl.IPluginProcess;

/**
 * The default start listener used when startProcess gets null. It keeps the manager but takes no
 * action on connect.
 */
class ProcessStartListener implements IStartPluginProcessListener {
    final MyPluginManager manager;

    ProcessStartListener(MyPluginManager manager) {
        this.manager = manager;
    }

    @Override
    public void onConnected(IPluginProcess ipp) {
        // nothing to do once the plugin process is connected
    }
}
