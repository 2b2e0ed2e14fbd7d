package com.qihoo.around;

import com.qihoo.around.config.ShenbianUrls;

class StatThread extends Thread {

    StatThread(DelayedTaskHandler taskHandler, String[] str) {
        handler = taskHandler;
        args = str;
    }

    public void run() {
        // Only a two-element array, as scheduleStat builds, is reported. Anything else is dropped.
        if(args != null && args.length == 2){
            ShenbianUrls.reportOpenCount(args);
        }
    }

    final DelayedTaskHandler handler;
    final String[] args;
}
