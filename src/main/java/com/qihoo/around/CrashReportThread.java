/*
 * Worker thread started by DelayedTaskHandler that uploads pending crash files through
 * CrashHandler and does nothing in debug mode.
 */
package com.qihoo.around;

import com.qihoo.haosou.msearchpublic.util.Logger;

class CrashReportThread extends Thread {

    CrashReportThread(DelayedTaskHandler taskHandler) {
        handler = taskHandler;
    }

    public void run() {
        if (!Logger.isDebugMode())
            CrashHandler.getInstance().reportCrashes();
    }

    final DelayedTaskHandler handler;
}
