/*
 * Sends the statistics array built by DelayedTaskHandler.scheduleStat only when it holds exactly
 * two elements; null or any other length sends nothing.
 */
package com.qihoo.around;

import com.qihoo.around.config.ShenbianUrls;

class StatThread extends Thread {

    StatThread(DelayedTaskHandler taskHandler, String[] args) {
        handler = taskHandler;
        this.args = args;
    }

    public void run() {
        if(args != null && args.length == 2){
            ShenbianUrls.reportOpenCount(args);
        }
    }

    final DelayedTaskHandler handler;
    final String[] args;
}
