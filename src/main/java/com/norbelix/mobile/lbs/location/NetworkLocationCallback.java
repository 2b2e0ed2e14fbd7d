/*
 * Feeds network fixes from the hotspot manager into a LastLocation, which decides whether to
 * deliver them, and forwards network errors.
 */
package com.norbelix.mobile.lbs.location;

import com.norbelix.mobile.lbs.location.net.InnNetworkLocationListener;

final class NetworkLocationCallback extends InnNetworkLocationListener {
    private LastLocation owner;

    NetworkLocationCallback(LastLocation lastLocation) {
        this.owner = lastLocation;
    }

    @Override
    public final void onNetworkLocationChanged(QHLocation netLoc) {
        try {
            // Without a listener the fix is dropped and not stored.
            if (owner.listener == null) {
                return;
            }
            do {
                // (0, 0) counts as no position and is ignored.
                if (netLoc.getLongitude() == 0 && netLoc.getLatitude() == 0) {
                    break;
                }
                // The first fix is copied; later ones overwrite that copy in place.
                if (owner.networkLocation == null) {
                    owner.networkLocation = new QHLocation(netLoc);
                } else {
                    owner.networkLocation.set(netLoc);
                }
                owner.decideNetworkLocation();
            } while (false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(int netError) {
        try {
            // Errors are held back while GPS is valid; otherwise they are passed on unchanged.
            if (owner.listener != null && !owner.gpsValid) {
                owner.listener.onLocationError(netError);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
