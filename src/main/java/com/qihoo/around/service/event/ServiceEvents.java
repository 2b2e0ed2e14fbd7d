package com.qihoo.around.service.event;

/**
 * Events of the push service.
 */
public class ServiceEvents {

    /** Shows the push notifications NotifyManager has queued. */
    public static class ShowCacheNotificationEvent {
    }
}
