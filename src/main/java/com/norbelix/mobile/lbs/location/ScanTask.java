/*
 * Timer tick for a LastLocation that runs its GPS-loss check.
 */
package com.norbelix.mobile.lbs.location;

import java.util.TimerTask;

final class ScanTask extends TimerTask {
    final LastLocation owner;

    ScanTask(LastLocation lastLocation) {
        this.owner = lastLocation;
    }

    @Override
    public final void run() {
        // Posted to the owner's handler so the check runs on the thread that receives GPS
        // callbacks, not on the Timer thread.
        owner.handler.post(new Runnable() {
            public final void run() {
                try {
                    owner.updateGpsState(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
