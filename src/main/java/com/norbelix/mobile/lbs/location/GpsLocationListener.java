/*
 * Receives platform GPS callbacks for one LastLocation and turns them into calls on it. Each fix
 * goes to handleGpsLocation, and provider and status changes set its GPS-valid flag, which may
 * reschedule scanning. Outside interval mode the listener unregisters itself after the first fix.
 * Each callback catches its own exceptions, so a failure in the owner never reaches the platform's
 * location thread.
 */
package com.norbelix.mobile.lbs.location;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;

import com.norbelix.mobile.lbs.util.QHUtil;

final class GpsLocationListener implements LocationListener {
    private LastLocation owner;

    GpsLocationListener(LastLocation lastLocation) {
        this.owner = lastLocation;
    }

    @Override
    public final void onLocationChanged(Location gpsLoc) {
        try {
            QHUtil.log("qhLocation", "onReceiveGpsLoc");
            owner.handleGpsLocation(gpsLoc);
            // Outside interval mode only one answer was requested, so updates are removed once the
            // fix has been handled.
            if (!owner.option.isIntervalMode()) {
                owner.systemLocationManager.removeUpdates(owner.gpsListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onProviderDisabled(String provider) {
        if (QHUtil.sDebug) {
            QHUtil.log("qhLocation", "onProviderDisabled--disable" + provider);
        }
        try {
            if (owner.listener != null) {
                // Always reports the "gps" provider, whatever name the platform passed in.
                owner.listener.onProviderServiceChanged("gps",
                        false);
            }
            // setGpsValid acts only on a change, so a repeated disable does not reschedule
            // anything.
            owner.setGpsValid(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onProviderEnabled(String provider) {
        if (QHUtil.sDebug) {
            QHUtil.log("qhLocation", "onProviderEnabled--enable" + provider);
        }
        try {
            if (owner.listener != null) {
                owner.listener.onProviderServiceChanged("gps",
                        true);
            }
            owner.setGpsValid(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onStatusChanged(String provider, int status,
            Bundle extras) {

        // Status codes other than the three handled here are ignored.
        switch (status) {
        case LocationProvider.OUT_OF_SERVICE:// GPS处于服务区外状态
            try {
                QHUtil.log("qhLocation", "onStatusChanged--当前GPS状态为服务区外状态");
                owner.setGpsValid(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        // A temporary outage only logs; the valid flag keeps its previous value.
        case LocationProvider.TEMPORARILY_UNAVAILABLE:// GPS处于暂停服务状态
            try {
                QHUtil.log("qhLocation", "onStatusChanged--当前GPS状态为暂停服务状态");
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        case LocationProvider.AVAILABLE:// GPS处于可见状态
            try {
                QHUtil.log("qhLocation", "onStatusChanged--当前GPS状态为可见状态");
                owner.setGpsValid(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        default:
            break;
        }
    }
}
