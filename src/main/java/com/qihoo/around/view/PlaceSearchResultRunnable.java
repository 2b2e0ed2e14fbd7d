package com.qihoo.around.view;

/**
 * Posted by the title bar for a place search that ended without a result: shows the current address again.
 */
class PlaceSearchResultRunnable implements Runnable {
    final LocationSearchTitleBar bar;

    PlaceSearchResultRunnable(LocationSearchTitleBar bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        bar.refreshAddress();
    }
}
