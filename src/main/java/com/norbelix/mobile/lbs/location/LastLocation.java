/*
 * Runs location for one client request: it registers GPS and network updates at intervals chosen
 * by the option's location mode, picks which GPS or network fix to deliver, and tells the listener
 * when GPS is lost or comes back. The callback classes GpsLocationListener,
 * NetworkLocationCallback, GpsStatusCallback, CompassAdapter and ScanTask share this object's
 * package-private fields and call back into it. In interval mode, Fused scanning is retuned
 * whenever GPS validity or the still state changes; outside interval mode nothing is registered
 * until requestLocation asks for one GPS fix and one network fix. stop ends all of it for good,
 * since its Timer is cancelled.
 */
package com.norbelix.mobile.lbs.location;

import android.annotation.TargetApi;
import android.content.Context;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.os.Build;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import com.norbelix.mobile.lbs.location.net.InnNetworkLocationListener;
import com.norbelix.mobile.lbs.location.net.QHHotspotManager;
import com.norbelix.mobile.lbs.util.QHUtil;

import java.util.Timer;
import java.util.TimerTask;

@TargetApi(17)
class LastLocation {
    private final Context context;
    // 定位进程配置
    QHLocationClientOption option = null;
    /**
     * Latest network fix, copied into the same object on each update; stays null until the first
     * nonzero network fix arrives.
     */
    QHLocation networkLocation = null;
    /**
     * Latest converted GPS fix, reused across fixes and set whether or not it was delivered; null
     * means no valid GPS fix has arrived yet.
     */
    QHLocation gpsLocation = null;
    /**
     * Last compass angle written by CompassAdapter; -1 until the first reading.
     */
    float heading = -1.0f;
    final IQHLocationListener listener;
    /**
     * Static, so the last delivered coordinates are shared by every instance in the process.
     */
    static double lastLatitude = 0;
    static double lastLongitude = 0;

    private LocationManager locationManager = null;
    private OrientationSensorListener orientationListener = null; // 方向角监听接口

    private int gpsSlowPeriod = 30 * 1000; // GPS低电耗定时器周期
    private int gpsFastPeriod = 10 * 1000; // GPS高精度高耗电周期
    private int networkStaticPeriod = 30 * 1000; // 静止时的网络定位时间间隔
    private int sensorNetworkPeriod = 20 * 1000; // 传感器里网络定位周期
    private int fusedGpsPeriod = 15 * 1000; // 混合模式的GPS正常周期
    private int fusedNetworkPeriod = 8 * 1000; // 混合模式的网络正常周期
    /**
     * True while GPS is judged usable; changed through setGpsValid, apart from the direct reset in
     * requestLocation.
     */
    boolean gpsValid = false;
    /**
     * Copy of the option's interval mode; stop clears it so callbacks that arrive later no longer
     * register or reschedule anything.
     */
    private boolean intervalMode = false;
    // 静止状态
    private boolean staticMode = false;
    /**
     * Nanosecond time of the last fix that showed movement; the first fix seeds it.
     */
    private long lastMovingNanos = 0;
    /**
     * Nanosecond time of the previous fix; 0 means there is none yet, which stops the first fix
     * from counting as still.
     */
    private long lastFixNanos = 0;

    /**
     * GPS period last requested, in ms, which updateGpsState uses to judge when GPS has gone
     * silent.
     */
    private long gpsRequestSpan = 0;

    private boolean spare = false;
    private int gpsState = 0; // 为循环GPS状态 (0未定 1可用 2丢失)
    /**
     * Time of the last GPS fix, in elapsed ms; it starts at construction, so the loss timeout
     * counts from there.
     */
    private long lastGpsTime = SystemClock.elapsedRealtime();
    private Timer timer = new Timer();

    private QHHotspotManager hotspotManager = null;

    LocationListener gpsListener = new GpsLocationListener(this);
    final android.location.LocationManager systemLocationManager;
    private GpsStatus.Listener gpsStatusListener = new GpsStatusCallback(this);
    private CompassDirectionListener compassListener = new CompassAdapter(this);
    private InnNetworkLocationListener networkListener = new NetworkLocationCallback(this);
    private TimerTask scanTask = new ScanTask(this);
    /**
     * Created on the constructing thread, which must have a Looper; GPS callbacks and ScanTask
     * checks both run on that looper.
     */
    Handler handler;

    public LastLocation(Context context, QHLocationClientOption option, IQHLocationListener listener,
            QHHotspotManager qHHotspotManager, LocationManager locationManager) {
        this.context = context;
        this.option = option;
        this.hotspotManager = qHHotspotManager;
        this.locationManager = locationManager;
        this.listener = listener;
        systemLocationManager = (android.location.LocationManager) this.context
                .getSystemService(Context.LOCATION_SERVICE);
        // Each period is its base plus the scan span; with a 2000 ms span, gpsSlowPeriod becomes
        // 32000 and fusedNetworkPeriod becomes 10000.
        gpsSlowPeriod += option.getScanSpan();
        gpsFastPeriod += option.getScanSpan();
        networkStaticPeriod += option.getScanSpan();
        sensorNetworkPeriod += option.getScanSpan();
        fusedGpsPeriod += option.getScanSpan();
        fusedNetworkPeriod += option.getScanSpan();
        handler = new Handler();

        if (this.option.isIntervalMode()) {
            // Set before the switch because startGpsUpdates does nothing while intervalMode is
            // false.
            intervalMode = true;
            try {
                if (this.option.isNeedDeviceDirect()) {
                    orientationListener = new OrientationSensorListener(context);
                    // The option's period is multiplied by 1000 to fill the microsecond sampling
                    // field.
                    orientationListener.samplingPeriodUs = this.option.getDirectSamplePeriod() * 1000;
                    orientationListener.start(compassListener);
                }
                switch (this.option.getLocationMode()) {
                // Device sensors: GPS at the scan span with satellite monitoring and a ScanTask
                // every scan span to detect GPS loss; network at the longer sensor period.
                case Device_Sensors: {
                    if (this.option.isOpenGps()) {
                        startGpsUpdates(this.option.getScanSpan(), false);
                        systemLocationManager.addGpsStatusListener(gpsStatusListener);
                        timer.schedule(scanTask, 0, this.option.getScanSpan());
                    }
                    this.hotspotManager.requestLocationUpdates(sensorNetworkPeriod, networkListener, this.option);
                    break;
                }
                // GPS only at the slow period, and network at the plain scan span.
                case Battery_Saving: {// 省电模式
                    if (this.option.isOpenGps()) {
                        startGpsUpdates(gpsSlowPeriod, false);
                    }
                    this.hotspotManager.requestLocationUpdates(this.option.getScanSpan(), networkListener,
                            this.option);
                    break;
                }
                // GPS and network both at the plain scan span.
                case Hight_Accuracy: {// 高精度模式
                    if (this.option.isOpenGps()) {
                        startGpsUpdates(this.option.getScanSpan(), false);
                    }
                    this.hotspotManager.requestLocationUpdates(this.option.getScanSpan(), networkListener,
                            this.option);
                    break;
                }
                // Fused starts with slow GPS and checks for GPS loss every fusedGpsPeriod;
                // refreshSchedule later retunes both sources.
                case Fused: {
                    if (this.option.isOpenGps()) {
                        startGpsUpdates(gpsSlowPeriod, false);
                        timer.schedule(scanTask, 0, fusedGpsPeriod);
                    }
                    this.hotspotManager.requestLocationUpdates(fusedNetworkPeriod, networkListener, this.option);
                    break;
                }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (QHUtil.sDebug) {
            Log.d("qhLocation", "locationt start:" + SystemClock.elapsedRealtime());
        }
    }

    /**
     * Registers the GPS listener at the given period in ms, but only in interval mode with GPS
     * enabled. With restart set, the old registration is removed first. Periods below
     * MIN_SCAN_SPAN_SENSOR are raised to it, and the period used is kept in gpsRequestSpan even
     * when the platform request throws.
     */
    private void startGpsUpdates(long period, boolean restart) {
        if (intervalMode && this.option.isOpenGps()) {
            if (restart) {
                systemLocationManager.removeUpdates(gpsListener);
                QHUtil.log("qhLocation", "unregister gps");
            }
            if (period < QHLocationClientOption.MIN_SCAN_SPAN_SENSOR) {
                period = QHLocationClientOption.MIN_SCAN_SPAN_SENSOR;
            }
            try {
                // A minimum distance of 0 makes updates depend on time alone; callbacks run on the
                // handler's looper.
                systemLocationManager.requestLocationUpdates("gps", period, 0,
                        gpsListener, handler.getLooper());
            } catch (Exception e) {
                e.printStackTrace();
                QHUtil.log("qhLocation", "unsupport gps");
            }
            gpsRequestSpan = period;
            QHUtil.log("qhLocation", "register gps");
        }
    }

    /**
     * Re-registers the network listener at a new period; ignored after stop or outside interval
     * mode.
     */
    private void requestNetworkUpdates(long scan) {
        if (intervalMode) {
            hotspotManager.removeLocationUpdates(networkListener);
            hotspotManager.requestLocationUpdates(scan, networkListener, option);
        }
    }

    /**
     * Records GPS validity and re-plans the scan periods only on a real change, so repeating the
     * same value does nothing.
     */
    void setGpsValid(boolean valid) {
        if (gpsValid != valid) {
            gpsValid = valid;
            if (QHUtil.sDebug) {
                Log.d("qhLocation", "mGpsCurrentValid:" + gpsValid);
            }
            refreshSchedule();
        }
    }

    // 根据GPS可用与否、静止与否调整扫描间隔
    private void refreshSchedule() {
        try {
            // Only Fused interval mode is retuned. Still: network at networkStaticPeriod, GPS fast
            // if valid, otherwise slow. Moving: with valid GPS, network slows to
            // networkStaticPeriod and GPS runs at the scan span; without valid GPS, network runs
            // at fusedNetworkPeriod and GPS runs slow.
            if (intervalMode && this.option.getLocationMode() == QHLocationClientOption.LocationMode.Fused) {
                boolean gpsScan = gpsValid;
                if (staticMode) {
                    requestNetworkUpdates(networkStaticPeriod);
                    if (gpsScan) {
                        startGpsUpdates(gpsFastPeriod, true);
                    } else {
                        startGpsUpdates(gpsSlowPeriod, true);
                    }
                } else {
                    if (gpsScan) {
                        requestNetworkUpdates(networkStaticPeriod);
                        startGpsUpdates(this.option.getScanSpan(), true);
                    } else {
                        requestNetworkUpdates(fusedNetworkPeriod);
                        startGpsUpdates(gpsSlowPeriod, true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides from successive fixes whether the device is still, and re-plans scanning when that
     * changes. Still means a previous fix exists, speed is under 0.1 m/s and more than 30 s have
     * passed since the last moving fix. Example: fixes with speed 0 at 0, 10 and 40 s become still
     * at 40 s, because the first fix seeded lastMovingNanos at 0 and 40 - 0 > 30.
     */
    private void updateStaticState(QHLocation location) {
        try {
            if (intervalMode) {
                if (lastMovingNanos == 0) {
                    lastMovingNanos = location.getElapsedRealtimeNanos();
                }
                boolean staticValue = false;
                if (lastFixNanos != 0) {
                    if (location.getSpeed() < 0.1f && // 现时地速度小于0.1米/秒
                            location.getElapsedRealtimeNanos() - lastMovingNanos > 30000L
                                    * QHUtil.MILLI_TO_NANO) { // 超过30秒未移动
                        staticValue = true;
                    }
                }
                boolean plan = false;
                if (staticMode != staticValue) {
                    staticMode = staticValue;
                    plan = true;
                    if (QHUtil.sDebug) {
                        Log.d("qhLocation", "mIsStaticMode:" + staticMode);
                    }
                }
                if (plan) {
                    refreshSchedule();
                }
                // Set after the check, so the very first fix can never count as still.
                lastFixNanos = location.getElapsedRealtimeNanos();
                // Only a fix that reports a speed above 0.1 resets the moving time.
                if (location.hasSpeed() && location.getSpeed() > 0.1f) { // 现时地速度大于0.1米/秒
                    lastMovingNanos = location.getElapsedRealtimeNanos();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends all updates for good; the cancelled Timer cannot take new tasks, so restarting needs a
     * new instance.
     */
    public final void stop() {
        // Cleared first, so any callback still in flight finds interval mode off and registers
        // nothing again.
        intervalMode = false;
        try {
            if (this.option.isNeedDeviceDirect() && orientationListener != null) {
                orientationListener.stop();
            }
            timer.cancel();
            hotspotManager.removeLocationUpdates(networkListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A separate try, so GPS is still unregistered if the sensor or network teardown throws.
        try {
            systemLocationManager.removeUpdates(gpsListener);
            systemLocationManager.removeGpsStatusListener(gpsStatusListener);
            if (QHUtil.sDebug) {
                QHUtil.log("qhLocation", "unregister gps");
                Log.d("qhLocation", "locationt close:" + SystemClock.elapsedRealtime());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        gpsListener = null;
        networkListener = null;
        compassListener = null;
    }

    /**
     * Removes this instance's listener from the package LocationManager passed in at construction.
     */
    public final void unregister() {
        locationManager.remove(listener);
    }

    /**
     * Asks for one GPS fix when GPS is enabled, and one network fix; results arrive through the
     * same callbacks as periodic updates. Always returns 0.
     */
    public final int requestLocation() {
        try {
            if (this.option.isOpenGps()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    systemLocationManager.requestSingleUpdate("gps", gpsListener,
                            handler.getLooper());
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        Location lastLoc = systemLocationManager.getLastKnownLocation("gps");
                        if (lastLoc != null) {
                            long loctime = lastLoc.getElapsedRealtimeNanos();
                            loctime = loctime / QHUtil.MILLI_TO_NANO;
                            long nowTime = SystemClock.elapsedRealtime();
                            if (nowTime - loctime < 10 * 1000) {
                                handleGpsLocation(lastLoc);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        gpsValid = false; // 防止一直没开GPS则状态总是可用
        hotspotManager.requestLocation(networkListener, 10 * 1000);
        return 0;
    }

    /**
     * Turns a platform GPS fix into the shared gpsLocation, delivers it if the mode allows, and
     * updates GPS liveness and the still state. The do-while(false) lets each invalid-input check
     * break straight to the end.
     */
    final void handleGpsLocation(Location loc) {
        do {
            if (loc == null) {
                break;
            }
            if (loc.getLongitude() == 0 && loc.getLatitude() == 0) { // 无效坐标
                break;
            }
            if (loc.getLongitude() == 1 && loc.getLatitude() == 1) { // 无效坐标
                break;
            }
            // The hotspot manager receives the raw fix before conversion.
            hotspotManager.setGpsLocationInfo(loc);
            double latitude = loc.getLatitude();
            double longitude = loc.getLongitude();
            // 前两项为WGS84输入，转换成功后后两项为GCJ02结果
            double[] wgsValues = { loc.getLongitude(), loc.getLatitude(), loc.getLongitude(), loc.getLatitude() };
            // If conversion fails, the raw WGS84 coordinates from the fix are delivered unchanged.
            if (InnLooperThread.nativeProjectWgs84ToGcj02(wgsValues)) {
                longitude = wgsValues[2];
                latitude = wgsValues[3];
            }
            // Created once and reused; optional fields are set only when present, so a fix that
            // lacks accuracy, altitude, bearing or speed keeps the earlier fix's values.
            if (gpsLocation == null) {
                gpsLocation = new QHLocation("gps");
                gpsLocation.setType(QHLocation.eLocation_Type_Gps);
            }
            gpsLocation.setStatus(QHLocation.eLocation_Status_Ok);
            gpsLocation.setTime(loc.getTime());
            // Fix timestamps exist from API 17 on; older devices, or a throw, fall back to the
            // current elapsed time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                    gpsLocation.setElapsedRealtimeNanos(loc.getElapsedRealtimeNanos());
                } catch (Exception e) {
                    gpsLocation.setElapsedRealtimeNanos(QHUtil.elapsedRealtimeNanos());
                }
            } else {
                gpsLocation.setElapsedRealtimeNanos(QHUtil.elapsedRealtimeNanos());
            }
            gpsLocation.setLongitude(longitude);
            gpsLocation.setLatitude(latitude);
            if (loc.hasAccuracy()) {
                gpsLocation.setAccuracy(loc.getAccuracy());
            }
            if (loc.hasAltitude()) {
                gpsLocation.setAltitude(loc.getAltitude());
            }
            if (loc.hasBearing()) {
                gpsLocation.setBearing(loc.getBearing());
            }
            if (loc.hasSpeed()) {
                gpsLocation.setSpeed(loc.getSpeed());
            }
            try { // 按定位模式决定是否采用GPS结果
                if (gpsLocation != null
                        && (gpsLocation.getLongitude() != 0 || gpsLocation.getLatitude() != 0)) {
                    // GPS counts as alive for every valid fix, even one that is not delivered
                    // below.
                    updateGpsState(true);

                    boolean accept = false;
                    // Device sensors always take GPS. The other modes take it when there is no
                    // network fix, when GPS is more than 8 s newer, when its accuracy is 100 or
                    // less, or when the network fix is less accurate. Example: GPS at 150 against
                    // network at 200 is taken; against network at 80 it is dropped unless it is
                    // newer.
                    switch (option.getLocationMode()) {
                    case Device_Sensors: {
                        accept = true;
                        break;
                    }
                    case Battery_Saving:
                    case Hight_Accuracy:
                    case Fused: {
                        if (networkLocation == null) {
                            accept = true;
                            break;
                        } else {
                            if (isMuchNewer(gpsLocation, networkLocation)) {
                                accept = true;
                            } else {
                                if (gpsLocation.getAccuracy() <= 100) {
                                    accept = true;
                                } else {
                                    if (networkLocation.getAccuracy() > gpsLocation
                                            .getAccuracy()) {
                                        accept = true;
                                        break;
                                    }
                                }
                            }
                        }
                        break;
                    }
                    }
                    if (accept) {
                        notifyListener(gpsLocation);
                    }
                    updateStaticState(gpsLocation);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } while (false);
    }

    /**
     * Delivers a fix and records its coordinates in the static fields, even when there is no
     * listener. Outside interval mode, any delivered fix, GPS or network, also ends GPS updates.
     */
    private void notifyListener(QHLocation location) throws RemoteException {
        if (location != null) {
            if (listener != null) {
                listener.onReceiveLocation(location);
                if (!option.isIntervalMode()) {
                    systemLocationManager.removeUpdates(gpsListener);
                }
            }
            lastLatitude = location.getLatitude();
            lastLongitude = location.getLongitude();
        }
    }

    /**
     * Tracks GPS liveness in interval mode: fixes call it with true and ScanTask ticks call it
     * with false. True refreshes lastGpsTime and reports recovery once. False marks GPS lost after
     * it has been silent for gpsRequestSpan plus 10 s, for example 22 s with a 12 s span, and
     * reports that once.
     */
    final void updateGpsState(boolean pass) {
        if (intervalMode) {
            if (!pass) {
                if (SystemClock.elapsedRealtime() - lastGpsTime >= gpsRequestSpan + 10 * 1000) { // GPS扫描后10秒内不为可用返回为不可用状态
                    if (gpsState != 2) {
                        gpsState = 2;
                        notifyGpsStatus(false);
                    }
                }
                // While GPS is lost, each tick in Device_Sensors mode resends a copy of the last
                // GPS fix marked out of service.
                if (gpsState == 2) {
                    if (option.getLocationMode() == QHLocationClientOption.LocationMode.Device_Sensors) {
                        if (gpsLocation != null) {
                            QHLocation fakeLocation = new QHLocation("gps");
                            fakeLocation.set(gpsLocation);
                            fakeLocation.setStatus(QHLocation.eLocation_Status_OutOfService);
                            if (listener != null) {
                                try {
                                    listener.onReceiveLocation(fakeLocation);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                }
            } else {
                lastGpsTime = SystemClock.elapsedRealtime();
                if (gpsState != 1) {
                    gpsState = 1;
                    notifyGpsStatus(true);
                }
            }
        }
    }

    /**
     * Updates validity, which may reschedule scanning, and in Device_Sensors mode reports status 0
     * to the listener for available or 1 for lost.
     */
    private void notifyGpsStatus(boolean provider) {
        setGpsValid(provider);
        if (option.getLocationMode() == QHLocationClientOption.LocationMode.Device_Sensors) {
            if (listener != null) {
                if (provider) {
                    try {
                        listener.onProviderStatusChanged("gps", 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        listener.onProviderStatusChanged("gps", 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Example in elapsed time: a fix at 20 s against one at 10 s gives 20 - 18 > 0, so true;
     * against one at 13 s it gives 20 - 21, so false.
     */
    private static boolean isMuchNewer(QHLocation fix, QHLocation oldFix) {
        boolean flag = true;
        // 旧fix为空，或新fix比旧fix晚8秒以上，则认为新fix更新
        if (oldFix != null) {
            long diff = fix.getElapsedRealtimeNanos()
                    - (8 * 1000 * QHUtil.MILLI_TO_NANO + oldFix.getElapsedRealtimeNanos());
            if (diff <= 0) {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * Decides whether the network fix just stored is delivered, then updates the still state from
     * it. Device sensors take it only before any GPS fix, and battery saving always takes it. High
     * accuracy and fused take it when there is no GPS fix, when it is more than 8 s newer, or when
     * GPS accuracy exceeds 100 and the network fix is better. Example: GPS at 150 with network at
     * 120 is taken; network at 200 is not.
     */
    void decideNetworkLocation() throws RemoteException {
        boolean accept = false;
        switch (option.getLocationMode()) {
        case Device_Sensors: {
            if (gpsLocation == null) {
                accept = true;
            }
            break;
        }
        case Battery_Saving:
            accept = true;
            break;
        case Hight_Accuracy:
        case Fused: {
            if (gpsLocation == null) {
                accept = true;
            } else {
                if (isMuchNewer(networkLocation, gpsLocation)) {
                    accept = true;
                } else {
                    if (gpsLocation.getAccuracy() > 100) {
                        if (networkLocation.getAccuracy() < gpsLocation.getAccuracy()) {
                            accept = true;
                        }
                    }
                }
            }
            break;
        }
        default:
            break;
        }
        // The compass heading, -1 before any reading, replaces the bearing before delivery.
        if (option.isNeedDeviceDirect()) {
            networkLocation.setBearing(heading);
        }
        if (accept) {
            notifyListener(networkLocation);
        }
        updateStaticState(networkLocation);
    }
}
