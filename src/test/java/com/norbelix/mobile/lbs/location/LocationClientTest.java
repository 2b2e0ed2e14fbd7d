package com.norbelix.mobile.lbs.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** J40: a client registered through LocationService gets a GPS fix, converted to GCJ-02. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocationClientTest {
    @Test
    public void gpsFixReachesTheClient() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocationService service = Robolectric.buildService(LocationService.class).create().get();
        IBinder binder = service.onBind(new Intent(app, LocationService.class));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationService.class), binder);
        LocationManager lm = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        QHLocationClientOption option = new QHLocationClientOption(QHLocationClientOption.LocationMode.Device_Sensors);
        option.setScanSpan(1000);
        QHLocationClient client = new QHLocationClient(app, option);
        final List<QHLocation> fixes = new ArrayList<QHLocation>();
        client.registerLocationListener(new IQHLocationListener() {
            public void onReceiveLocation(QHLocation l) { fixes.add(l); }
            public void onReceiveCompass(float degree) { }
            public void onProviderServiceChanged(String provider, boolean enabled) { }
            public void onProviderStatusChanged(String provider, int status) { }
            public void onGpsSatelliteStatusChanged(int eventId) { }
            public void onLocationError(int errorCode) { }
        });
        client.start();
        shadowOf(Looper.getMainLooper()).idle();

        Location gps = new Location(LocationManager.GPS_PROVIDER);
        gps.setLatitude(39.9087);
        gps.setLongitude(116.3975);
        gps.setAccuracy(5);
        gps.setTime(System.currentTimeMillis());
        gps.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        for (int i = 0; i < 50 && fixes.isEmpty(); i++) {
            shadowOf(lm).simulateLocation(gps);
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no fix delivered", !fixes.isEmpty());
        QHLocation fix = fixes.get(fixes.size() - 1);
        assertEquals(QHLocation.eLocation_Type_Gps, fix.getType());
        // GCJ-02 shifts Beijing by a few hundred metres
        assertEquals(39.9087 + 0.0014, fix.getLatitude(), 0.001);
        assertEquals(116.3975 + 0.0062, fix.getLongitude(), 0.001);
        assertNotNull(client.getLastKnownLocation());
        client.stop();
    }
}
