package com.garvotor.framework.http;

/**
 * Handle of a request in flight.
 */
public class DownloadTask {

    private volatile boolean finished;
    private volatile boolean cancelled;

    public boolean isFinished() {
        return finished;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        cancelled = true;
    }

    public void finish() {
        finished = true;
    }
}
