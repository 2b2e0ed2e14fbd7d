/*
 * Drives the navigation screen from openapp navigate URIs. One test plans a route with no GPS fix
 * and turns on simulated driving through the hidden test screen. It then follows the guidance,
 * opens the route detail, and exits through the dialogs, which post a URL on the event bus.
 * Another test checks the zoom-in button. A third checks that a URI with a non-numeric policy
 * closes the screen. Time is advanced with the main looper's idleFor, so timers and the simulated
 * drive run without real waiting.
 */
package com.qihoo.around.qmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.norbelix.mobile.lbs.location.LocationService;
import com.qihoo.around._public.events.WebViewBridge;
import com.qihoo.around._public.eventbus.QEventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import android.location.LocationManager;
import android.content.Context;
import android.app.AlertDialog;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Navigation started from its openapp URI plans a route on the engine stand-in, shows the
 * guidance, and the exit dialog posts its URL.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NavigationActivityTest {
    /**
     * Filled by Subscriber with each posted URL and read only by plansGuidesAndExits.
     */
    public static final List<String> urls = new ArrayList<String>();

    public static class Subscriber {
        /**
         * Once registered, QEventBus calls onEvent for each posted WebViewBridge.ConfigData; the
         * exit dialog's URL arrives in its title field.
         */
        public void onEvent(WebViewBridge.ConfigData event) {
            urls.add(event.title);
        }
    }

    @Test
    public void plansGuidesAndExits() {
        Application app = RuntimeEnvironment.getApplication();
        // The location service is created directly and its binder registered with the shadow
        // application. The activity's bindService to LocationService then gets this binder.
        LocationService service = Robolectric.buildService(LocationService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationService.class),
                service.onBind(new Intent(app, LocationService.class)));
        // Registered before the screen is built, so no ConfigData posted during navigation is
        // missed.
        QEventBus.getEventBus().register(new Subscriber());

        // policy and tramode are numeric here. scn and ecn name the start and end that the route
        // detail title shows later.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("openapp://com.qihoo.msearch.qmap/navigate?"
                + "sclon=116.3975&sclat=39.9087&scn=%E8%B5%B7%E7%82%B9&eclon=116.4075&eclat=39.9187&ecn=End"
                + "&policy=0&tramode=1&msoAppVersion=1"));
        ActivityController<NavigationActivity> controller = Robolectric.buildActivity(NavigationActivity.class, intent)
                .setup();
        NavigationActivity activity = controller.get();

        // the route is planned when no GPS fix came within 5 s, from the URI's start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        TextView summary = (TextView) activity.findViewById(R.id.bottom_bar_middle);
        // The summary text is the failure message, so an unexpected summary is printed in full.
        assertTrue(summary.getText().toString(), summary.getText().toString().endsWith("到达"));

        // seven quick taps on the turn panel open the test screen; switching on simulation there
        // makes the next navigation drive along the route by itself
        View turnPanel = activity.findViewById(R.id.turner_info_container);
        for (int i = 0; i < 7; i++) {
            turnPanel.performClick();
        }
        Intent testIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), testIntent.getComponent().getClassName());
        TestActivity testActivity = Robolectric.buildActivity(TestActivity.class, testIntent).setup().get();
        testActivity.findViewById(R.id.ctv_simu).performClick();
        // The first screen is torn down before a second one is built from the same URI, so the
        // simulation switched on in the test screen applies to the new run.
        controller.pause().stop().destroy();

        controller = Robolectric.buildActivity(NavigationActivity.class, intent).setup();
        activity = controller.get();
        // Ten seconds passes the 5 s fix wait, with room for the simulated drive to start and fill
        // the guidance views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        TextView road = (TextView) activity.findViewById(R.id.tv_road_name);
        TextView crossDist = (TextView) activity.findViewById(R.id.tv_guide_crossdist);
        // The road label must hold this fixed text. The crossing distance only needs a digit,
        // since its value depends on how far the simulation has got.
        assertEquals("无名道路", road.getText().toString());
        assertTrue(crossDist.getText().toString(), crossDist.getText().toString().matches(".*[0-9]+.*"));
        summary = (TextView) activity.findViewById(R.id.bottom_bar_middle);
        assertTrue(summary.getText().toString().endsWith("到达"));

        // the menu's "查看路线详情" opens the route detail with the planned segments
        activity.findViewById(R.id.bottom_bar_right).performClick();
        // The menu is a dialog, so its button is reached through the latest dialog rather than the
        // activity's views.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_seeplandetials).performClick();
        Intent detailIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, detailIntent).setup().get();
        assertEquals("起点 → End", ((TextView) detail.findViewById(R.id.tv_route_title)).getText().toString());
        android.widget.ListView steps = (android.widget.ListView) detail.findViewById(R.id.lv_route_segments);
        // The route has two segments, a turn and the arrival, each checked by how its item text
        // ends.
        assertEquals(2, steps.getAdapter().getCount());
        assertTrue(steps.getAdapter().getItem(0).toString().endsWith("左转"));
        assertTrue(steps.getAdapter().getItem(1).toString().endsWith("到达终点"));

        // back asks first (short exit dialog); "取消" keeps navigating
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // onKeyDown is called directly, and the looper is idled so the dialog it posts is shown
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog shortExit = ShadowDialog.getLatestDialog();
        assertNotNull(shortExit.findViewById(R.id.btn_go_other));
        shortExit.findViewById(R.id.btn_close_dialog).performClick();
        // Cancelling only closes the dialog; the activity must keep running for the drive to reach
        // the end.
        assertTrue(!activity.isFinishing());

        // the simulated car arrives; the long exit dialog follows, and "去其他地方" posts the route
        // page's URL and leaves
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(240));
        // 240 s of looper time lets the simulated car arrive, which brings up a second dialog, a
        // different instance from the short one.
        Dialog longExit = ShadowDialog.getLatestDialog();
        assertTrue(longExit != shortExit && longExit.isShowing());
        longExit.findViewById(R.id.btn_go_other).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one URL is posted, and only after the leave button; the screen then finishes.
        assertEquals(1, urls.size());
        assertTrue(urls.get(0).startsWith("http://mobile.routes.example/"));
        assertTrue(activity.isFinishing());
    }

    /** The map's "+" button zooms the camera in (the code's zoom_out view magnifies). */
    @Test
    public void plusZoomsIn() {
        // A URI with only coordinates and tramode is enough for the map and the zoom tool to
        // exist.
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("openapp://com.qihoo.msearch.qmap/navigate?sclon=116.3975&sclat=39.9087&eclon=116.4075&eclat=39.9187&tramode=1")))
                .setup().get();
        com.norbelix.mobile.lbs.map.MapCtrl map = ((com.norbelix.mobile.lbs.map.MapView) activity.findViewById(R.id.mapview)).getMap();
        android.view.ViewGroup tool = (android.view.ViewGroup) activity.findViewById(R.id.zoom_tool);
        float zoom = map.getCameraPosition().zoom;
        // Every child of the zoom tool is cast to TextView and the one labelled + is clicked. The
        // camera must then be one level above its starting zoom, so 15 becomes 16.
        for (int i = 0; i < tool.getChildCount(); i++) {
            if ("+".equals(((TextView) tool.getChildAt(i)).getText().toString())) {
                tool.getChildAt(i).performClick();
            }
        }
        assertEquals(zoom + 1, map.getCameraPosition().zoom, 0.01);
    }

    /** A malformed navigation URI (a non-numeric policy) closes the screen before it navigates. */
    @Test
    public void malformedUriFinishesWithoutNavigating() {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS is switched off, which gives the screen a reason to ask for GPS settings; the test
        // checks that a finishing screen does not show that dialog.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("openapp://com.qihoo.msearch.qmap/navigate?sclon=116.3975&sclat=39.9087"
                        + "&eclon=116.4075&eclat=39.9187&policy=x&tramode=1"))).setup().get();
        // Idling past the 5 s fix wait gives any delayed planning or dialog a chance to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(activity.isFinishing());
        AlertDialog gps = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("GPS settings asked on a finishing screen", gps == null || !gps.isShowing());
        // Nothing may be started from the finishing screen.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
