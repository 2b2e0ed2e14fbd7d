/*
 * Wraps a LocationManager for one-shot or polled location requests. The scan span (5000 ms by
 * default) and minimum distance (100 m by default) are stored by the setters and copied into the
 * high-accuracy option only when startLocation runs, so a setter called after a start takes effect
 * on the next start. The listener is a LocationCallback bound to this requester, and it removes
 * itself after the first fix.
 */
package com.qihoo.around._public.util;

import android.content.Context;

import com.norbelix.mobile.lbs.location.IQHLocationListener;
import com.norbelix.mobile.lbs.location.LocationManager;
import com.norbelix.mobile.lbs.location.QHLocationClientOption;

/**
 * Location Requester
 */
public class LocationRequester {

    LocationManager locationManager;// 定位控制对象
    private Context context;
    private int scanSpan = 5 * 1000;  // 定位时间间隔 单位为毫秒
    private int minDistance = 100;    // 定位最小距离 单位为米
    private QHLocationClientOption clientOption = new QHLocationClientOption(QHLocationClientOption.LocationMode.Hight_Accuracy);

    IQHLocationListener locationListener = new LocationCallback(this);

    public LocationRequester(Context context) {
        this.context = context;
        locationManager = LocationManager.makeInstance(this.context);
    }

    /**
     * 定位时间间隔
     */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    /**
     * 定位最小距离
     */
    public void setMinDistance(int minDistance) {
        this.minDistance = minDistance;
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        // Removes the same listener instance registered in startLocation; the callback also does
        // this after each fix.
        locationManager.removeUpdates(locationListener);
    }

    /**
     * 启动定位 前提条件开启权限
     */
    public void startLocation(boolean openGPS) {
        clientOption.setScanSpan(scanSpan);
        clientOption.setMinDistance(minDistance);
        clientOption.setOpenGps(openGPS);
        locationManager.setUserInfo("YOUR_APP_ID", "YOUR_LBS_KEY");

        locationManager.requestLocationUpdates(clientOption, locationListener);
    }
}
