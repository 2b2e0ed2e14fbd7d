/*
 * Runs the location client against a real LocationService built by Robolectric. Each test binds
 * the service's binder under the service's component name, so the client's binding gets it; it
 * then registers a listener that collects every fix and drives the main looper until a fix
 * arrives. The first test feeds a simulated GPS location and checks type and converted
 * coordinates. The second points the service at a local HTTP server, feeds Wi-Fi scans, checks the
 * server fix, stops the server and waits for an offline-typed fix near the same place.
 */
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

import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.norbelix.server.LocationServerHandler;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import org.junit.Test;
import org.robolectric.shadows.ShadowScanResult;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A client registered through LocationService gets a GPS fix, converted to GCJ-02, and,
 * from Wi-Fi scan results, a network fix from the location server replacement, then, with the
 * server gone, from the offline hotspot database that fix filled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocationClientTest {
    @Test
    public void gpsFixReachesTheClient() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric builds and creates the service without a real system; onBind gives the
        // binder the client will receive.
        LocationService service = Robolectric.buildService(LocationService.class).create().get();
        IBinder binder = service.onBind(new Intent(app, LocationService.class));
        // Registers that binder for the service's component name, so the client's bindService
        // connects to this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationService.class), binder);
        LocationManager lm = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        // Enables the GPS provider so the Device_Sensors client can use it.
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
        // Idling the main looper runs the queued binding and registration before any location is
        // fed.
        shadowOf(Looper.getMainLooper()).idle();

        Location gps = new Location(LocationManager.GPS_PROVIDER);
        gps.setLatitude(39.9087);
        gps.setLongitude(116.3975);
        gps.setAccuracy(5);
        gps.setTime(System.currentTimeMillis());
        gps.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // Feeds the same location up to 50 times, sleeping 100 ms each round, stopping at the
        // first fix; delivery may take more than one pass of the looper.
        for (int i = 0; i < 50 && fixes.isEmpty(); i++) {
            shadowOf(lm).simulateLocation(gps);
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no fix delivered", !fixes.isEmpty());
        // The latest fix is the one checked.
        QHLocation fix = fixes.get(fixes.size() - 1);
        assertEquals(QHLocation.eLocation_Type_Gps, fix.getType());
        // GCJ-02 shifts Beijing by a few hundred metres
        assertEquals(39.9087 + 0.0014, fix.getLatitude(), 0.001);
        assertEquals(116.3975 + 0.0062, fix.getLongitude(), 0.001);
        assertNotNull(client.getLastKnownLocation());
        client.stop();
    }

    @Test
    public void wifiScanIsLocatedByTheServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from the server's address
        // below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/local", new LocationServerHandler());
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            LocationService service = Robolectric.buildService(LocationService.class).create().get();
            // asInterface wraps the binder so setUserInfo can be called on it.
            ILocationService binder = ILocationService.Stub.asInterface(service.onBind(new Intent(app, LocationService.class)));
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationService.class),
                    binder.asBinder());
            // Points the service at the local server's /local context.
            binder.setUserInfo(null, null, "http://127.0.0.1:" + server.getAddress().getPort() + "/local", false);

            WifiManager wifi = (WifiManager) app.getSystemService(android.content.Context.WIFI_SERVICE);
            wifi.setWifiEnabled(true);
            // ScanResult.timestamp is in microseconds since boot and elapsedRealtime is in
            // milliseconds, hence the factor of 1000, so the results look fresh.
            long now = SystemClock.elapsedRealtime() * 1000;
            List<ScanResult> scan = new ArrayList<ScanResult>();
            for (String[] ap : new String[][] { { "office-1", "00:12:f3:a1:b2:01", "-45" },
                    { "office-2", "00:12:f3:a1:b2:02", "-60" }, { "unknown", "00:99:99:99:99:99", "-50" } }) {
                // Arguments are SSID, BSSID, capabilities, signal level in dBm and frequency in
                // MHz (2412 is channel 1).
                ScanResult r = ShadowScanResult.newInstance(ap[0], ap[1], "[WPA2]", Integer.parseInt(ap[2]), 2412);
                r.timestamp = now;
                scan.add(r);
            }
            shadowOf(wifi).setScanResults(scan);
            // The broadcast tells receivers that new scan results are available.
            app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));

            // Battery_Saving mode with a 3-second span; this test checks Wi-Fi fixes.
            QHLocationClientOption option = new QHLocationClientOption(QHLocationClientOption.LocationMode.Battery_Saving);
            option.setScanSpan(3000);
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
            // the offline database learns at most every 25 s of device time
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30));
            client.start();
            // the device clock of the host only moves when the test moves it
            for (int i = 0; i < 100 && fixes.isEmpty(); i++) {
                // Up to 100 rounds, each advancing the looper by 500 ms: at most 50 s of device
                // time and about 10 s of real time.
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            }
            assertTrue("no network fix", !fixes.isEmpty());
            // The first fix is the one taken from the server.
            QHLocation fix = fixes.get(0);
            assertEquals(QHLocation.eLocation_Type_Wifi, fix.getType());
            // between the two known access points, nearer the stronger one
            assertEquals(39.9906, fix.getLatitude(), 0.0005);
            assertEquals(116.4870, fix.getLongitude(), 0.0005);
            // The test expects the server's response to carry the city name for Beijing.
            assertEquals("北京市", fix.getCity());

            // the fix taught the offline hotspot database these access points: with the server
            // gone, the next fix comes from it
            server.stop(0);
            // The two known access points come back with their strengths swapped, plus four access
            // points unseen before.
            List<ScanResult> later = new ArrayList<ScanResult>();
            later.add(ShadowScanResult.newInstance("office-1", "00:12:f3:a1:b2:01", "[WPA2]", -55, 2412));
            later.add(ShadowScanResult.newInstance("office-2", "00:12:f3:a1:b2:02", "[WPA2]", -50, 2412));
            for (int i = 1; i <= 4; i++) {
                later.add(ShadowScanResult.newInstance("cafe-" + i, "00:77:66:55:44:0" + i, "[WPA2]", -70, 2412));
            }
            for (ScanResult r : later) {
                // Fresh timestamps again, in microseconds since boot, read after the device clock
                // has moved on.
                r.timestamp = SystemClock.elapsedRealtime() * 1000;
            }
            shadowOf(wifi).setScanResults(later);
            app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            QHLocation offline = null;
            // Up to 200 rounds of 500 ms of device time; every fix so far is scanned each round,
            // and a later offline fix replaces an earlier one.
            for (int i = 0; i < 200 && offline == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
                // Iterates a copy, so a fix added by the listener during the loop does not disturb
                // the iteration.
                for (QHLocation l : new ArrayList<QHLocation>(fixes)) {
                    if (l.getType() == QHLocation.eLocation_Type_Offline) {
                        offline = l;
                    }
                }
            }
            assertNotNull("no offline fix", offline);
            // Only the latitude is checked, with twice the tolerance used for the server fix.
            assertEquals(39.9906, offline.getLatitude(), 0.001);
            client.stop();
        } finally {
            // Stops the server even when an assertion above fails.
            server.stop(0);
        }
    }
}
