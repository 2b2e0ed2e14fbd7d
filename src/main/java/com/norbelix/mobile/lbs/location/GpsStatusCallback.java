/*
 * Watches GPS engine events for a LastLocation, which registers it only in the Device_Sensors
 * interval mode. Start, stop and first-fix events are only logged. Satellite-status events are
 * throttled to one every five seconds, and each one that passes reports a satellite count to the
 * owner's listener. One GpsStatus object is kept and refilled on each event.
 */
package com.norbelix.mobile.lbs.location;

import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.os.SystemClock;

import com.norbelix.mobile.lbs.util.QHUtil;

import java.util.Iterator;

final class GpsStatusCallback implements GpsStatus.Listener {
    /**
     * Elapsed-realtime milliseconds of the last reported satellite count; starting at 0 lets the
     * first event pass once the device has been up for more than five seconds.
     */
    private long lastUpdateTime;
    private GpsStatus gpsStatus;
    private LastLocation owner;

    GpsStatusCallback(LastLocation owner) {
        this.owner = owner;
        gpsStatus = null;
        lastUpdateTime = 0;
    }

    @Override
    public final void onGpsStatusChanged(int event) {
        try {
            if (gpsStatus == null) {
                // The first call allocates the status object; later calls pass it back so the
                // platform refills it in place.
                gpsStatus = owner.systemLocationManager.getGpsStatus(null);
            } else {
                owner.systemLocationManager.getGpsStatus(gpsStatus);
            }
            switch (event) {
                case GpsStatus.GPS_EVENT_STARTED:
                    QHUtil.log("qhLocation", "定位启动");
                    break;
                case GpsStatus.GPS_EVENT_STOPPED:
                    QHUtil.log("qhLocation", "定位结束");
                    break;
                case GpsStatus.GPS_EVENT_FIRST_FIX:
                    QHUtil.log("qhLocation", "第一次定位");
                    break;
                case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                    long current = SystemClock.elapsedRealtime();
                    // Example: after a report at 2000 ms, events at 6000 and 9000 ms give a new
                    // report only at 9000, since 6000 - 2000 is not over 5000.
                    if (current - lastUpdateTime > 5000L) {
                        lastUpdateTime = current;
                        int maxSatellites = gpsStatus.getMaxSatellites();
                        int inUseCount = 0;

                        Iterator<GpsSatellite> it = gpsStatus.getSatellites()
                                .iterator();
                        // Counts the satellites the status lists, stopping once the count passes
                        // maxSatellites.
                        while ((it.hasNext()) && (inUseCount <= maxSatellites)) {
                            it.next();
                            inUseCount++;
                        }
                        try {
                            if (owner.listener != null) {
                                owner.listener.onGpsSatelliteStatusChanged(inUseCount);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        QHUtil.log("qhLocation", "GpsSatelliteStatusChanged:"
                                + inUseCount);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
