package com.qihoo.around.view;

/**
 * Posted by the title bar for a refresh event: shows the current address again.
 */
class RefreshRunnable implements Runnable {
    final LocationSearchTitleBar bar;

    RefreshRunnable(LocationSearchTitleBar bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        bar.refreshAddress();
    }
}
