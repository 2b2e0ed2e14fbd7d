/*
 * Background thread that calls the share callback's onProgress once a second, then onStart.
 */
package com.qihoo.around.activity;

import com.qihoo.around.sharecore.aidl.OnShareCallback;

class CountdownThread extends Thread {
    final ShakeActivity.ShakeShareCallback owner;
    final OnShareCallback shareService;

    CountdownThread(ShakeActivity.ShakeShareCallback owner, OnShareCallback shareService) {
        this.owner = owner;
        this.shareService = shareService;
    }

    @Override
    public void run() {
        try {
            // i runs 0 to 3: four onProgress calls, so onStart comes about four seconds later
            // unless an exception ends the loop first.
            for (int i = 0; i <= 3; i++) {
                shareService.onProgress(5, i);
                sleep(1000);
            }
            shareService.onStart();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
