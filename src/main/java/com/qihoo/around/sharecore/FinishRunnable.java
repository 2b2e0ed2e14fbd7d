/*
 * Runnable that finishes the given ShareActivity when run, so a finish can be posted and delayed.
 */
package com.qihoo.around.sharecore;

class FinishRunnable implements Runnable {
    final ShareActivity activity;

    FinishRunnable(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
