package com.qihoo.around.view;

import com.qihoo.around.event.EventMessages;

/**
 * Posted by the title bar for a location update: shows the address the update left in the cache.
 */
class LocationUpdateRunnable implements Runnable {
    final LocationSearchTitleBar bar;
    final EventMessages.LocationUpdateEvent event;

    LocationUpdateRunnable(LocationSearchTitleBar bar, EventMessages.LocationUpdateEvent event) {
        this.bar = bar;
        this.event = event;
    }

    @Override
    public void run() {
        bar.refreshAddress();
    }
}
