/*
 * Background reporting run by DelayedTaskHandler: function counts are always reported, and when
 * user experience is enabled a network diagnosis is also sent on about one run in ten.
 */
package com.qihoo.around;

import com.qihoo.around._public.network.PushHelper;
import com.qihoo.around.config.AppConfig;

import java.util.Random;

class PrepareThread extends Thread {

    PrepareThread(DelayedTaskHandler taskHandler) {
        handler = taskHandler;
    }

    public void run() {
        if(AppConfig.isUserExperience()){
            if (new Random().nextInt(10) == 0)
                PushHelper.reportNetDiagnose();
        }
        PushHelper.reportFunctionCounts();
    }

    final DelayedTaskHandler handler;
}
