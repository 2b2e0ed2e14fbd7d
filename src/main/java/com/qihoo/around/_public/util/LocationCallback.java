package com.qihoo.around._public.util;

import com.qihoo.around._public.events.LocationBridge;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.haosou.msearchpublic.util.Log;
import com.norbelix.mobile.lbs.location.IQHLocationListener;
import com.norbelix.mobile.lbs.location.QHLocation;

/**
 * Receives location results for a LocationRequester and turns them into event-bus posts. Each
 * received location is posted wrapped in a LocationBridge.LocationHolder, and then further updates
 * stop, so one request yields one fix. Errors are posted as a LocationBridge.CountHolder carrying
 * the error code. Compass, provider and satellite callbacks are ignored.
 */
class LocationCallback implements IQHLocationListener {
    final LocationRequester requester;

    LocationCallback(LocationRequester requester) {
        this.requester = requester;
    }

    /**
     * 认为这里就表示一次定位结束（用于轮询调用）
     */
    @Override
    public void onReceiveLocation(QHLocation location) {
        Log.b("LocationRequest", "receiving");
        QEventBus.getEventBus().post(new LocationBridge.LocationHolder(location));
        // Removes the requester's listener, which is this same object, so a caller that polls must
        // call startLocation again to get the next fix.
        requester.locationManager.removeUpdates(requester.locationListener);
    }

    @Override
    public void onReceiveCompass(float angle) {

    }

    @Override
    public void onProviderStatusChanged(String providerInfo, int status) {
    }

    @Override
    public void onProviderServiceChanged(String providerInfo, boolean open) {
    }

    @Override
    public void onGpsSatelliteStatusChanged(int location) {
    }

    /**
     * 定位服务发生错误
     */
    @Override
    public void onLocationError(int errorCode) {
        QEventBus.getEventBus().post(new LocationBridge.CountHolder(errorCode));
    }
}
