package com.norbelix.mobile.lbs.location;

/**
 * Interface to have an object listen to compass direction changes
 */
interface CompassDirectionListener{
    /**
     * Receives the raw heading in degrees, sent after changes of three or more degrees.
     */
    public void onCompassDirectionChanged(float compassDirection);
}
