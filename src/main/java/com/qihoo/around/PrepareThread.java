package com.qihoo.around;

import com.qihoo.around._public.stat.StatReporter;
import com.qihoo.around.config.AppConfig;

import java.util.Random;

class PrepareThread extends Thread {

    PrepareThread(DelayedTaskHandler taskHandler) {
        handler = taskHandler;
    }

    public void run() {
        if(AppConfig.isUserExperience()){
            // nextInt(10) == 0 sends the net diagnosis on about one run in ten.
            if (new Random().nextInt(10) == 0)
                StatReporter.reportNetDiagnose();
        }
        StatReporter.reportFunctionCounts();
    }

    final DelayedTaskHandler handler;
}
