/*
 * A cache entry for one cell reading that can also hold a base station position, which then
 * becomes part of its signal key.
 */
package com.norbelix.mobile.lbs.location.net;

final class GeoCellFix extends ScanEntry
{
    boolean hasPosition = false;
    float latitude;
    float longitude;

    public GeoCellFix(Object source, String key, long time, int signal)
    {
        super(key, key, time, signal);
        this.source = source;
    }

    public final void setPosition(double lat, double lng)
    {
        this.latitude = (float)lat;
        this.longitude = (float)lng;
        this.hasPosition = true;
    }

    public final boolean isPositioned()
    {
        return this.hasPosition;
    }

    @Override
    public final String getSignalKey()
    {
        String signalKey;
        // Example: key "1,2,4096,4464" with signal strength -73 gives "1,2,4096,4464,-73", and
        // ",lat,lng" is appended once a position is set.
        if (this.hasPosition)
            signalKey = this.key + "," + getSignalStrength() + "," + this.latitude + "," + this.longitude;
        else
            signalKey = this.key + "," + getSignalStrength();
        return signalKey;
    }
}
