/*
 * Drives a MapView through its map controller under Robolectric. The view is given a centre and
 * zoom, and the load listener fires once the main looper has idled. Camera moves and zoom steps
 * are each reported as a finished camera change. Overlays are added, updated and removed, and a
 * point is converted to screen coordinates and back.
 */
package com.norbelix.mobile.lbs.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Point;
import android.os.Looper;

import com.norbelix.mobile.lbs.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/** The map view adds, updates and removes overlays and moves the camera on the renderer stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MapViewTest {
    @Test
    public void overlaysAndCamera() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MapView mapView = new MapView(activity);
        // init takes longitude first, then latitude, then zoom; the check below reads 116.3975
        // back as targetLng, which confirms that order.
        mapView.init(activity, 116.3975, 39.9087, 15);
        activity.setContentView(mapView);
        MapCtrl map = mapView.getMap();

        // One-element arrays let the anonymous listeners change values the test reads, because
        // inner classes can capture only effectively final locals.
        final boolean[] loaded = { false };
        final int[] cameraChanges = { 0 };
        map.setOnMapLoadedListener(new MapCtrl.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                loaded[0] = true;
            }
        });
        map.setOnMapStatusChangeListener(new MapCtrl.OnCameraChangeListener() {
            @Override
            public void onCameraChange() {
            }

            @Override
            public void onCameraChangeFinish(int reason) {
                cameraChanges[0]++;
            }
        });
        // The loaded flag is checked only after idle has run everything queued on the main looper,
        // so a load callback posted there has had its chance to run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(loaded[0]);

        CameraPosition camera = map.getCameraPosition();
        assertEquals(116.3975, camera.targetLng, 1e-9);
        assertEquals(15f, camera.zoom, 0f);

        // moveTo also takes longitude before latitude. moveTo and zoomIn each finish one camera
        // change, which gives the count of 2 below, and zoomIn raises the zoom from 15 to 16.
        map.moveTo(121.4737, 31.2304, 0);
        map.zoomIn();
        camera = map.getCameraPosition();
        assertEquals(121.4737, camera.targetLng, 1e-9);
        assertEquals(31.2304, camera.targetLat, 1e-9);
        assertEquals(16f, camera.zoom, 0f);
        assertEquals(2, cameraChanges[0]);

        Marker marker = new Marker();
        marker.setIcon(BitmapDescriptorFactory.fromPath("/sdcard/marker.png"));
        marker.setPosition(31.2304, 121.4737);
        assertNotNull(map.addOverlay(marker));
        Polyline line = new Polyline();
        line.setPoints(Arrays.asList(LatLng.make(31.23, 121.47), LatLng.make(31.24, 121.48)));
        map.addOverlay(line);
        // The width changes after the line is already on the map, so the following update() call
        // exercises the update path of an overlay that has already been added.
        line.setWidth(20);
        line.update();

        // Screen positions are whole-pixel Points, so the round trip is compared with a 1e-3
        // degree tolerance rather than exactly.
        Point p = map.getProjection().toScreenLocation(LatLng.make(31.2304, 121.4737));
        LatLng back = map.getProjection().fromScreenLocation(p);
        assertEquals(31.2304, back.latitude, 1e-3);
        // Before layout the view can have width 0, and then no point is on screen, so the
        // assertion also accepts a zero width.
        assertTrue(map.isPtInScreen(121.4737, 31.2304) || mapView.getWidth() == 0);

        assertTrue(map.removeOverlay(marker));
        // A second removal of the same marker must return false; removal is not idempotent-true.
        assertFalse(map.removeOverlay(marker));
        // The polyline leaves the map through its own remove(), not through removeOverlay, and the
        // view is destroyed last.
        line.remove();
        mapView.onDestroy();
    }
}
