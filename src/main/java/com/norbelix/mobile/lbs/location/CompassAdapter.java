/*
 * Stores each compass angle as the owner's heading, then forwards it to the owner's listener if
 * one is set.
 */
package com.norbelix.mobile.lbs.location;

final class CompassAdapter implements CompassDirectionListener {
    private LastLocation owner;

    CompassAdapter(LastLocation lastLocation) {
        this.owner = lastLocation;
    }

    @Override
    public final void onCompassDirectionChanged(float angle) {
        try {
            // The angle is kept even with no listener, so network fixes can later copy it in as
            // their bearing.
            owner.heading = angle;
            if (owner.listener != null) {
                owner.listener.onReceiveCompass(angle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
