package com.qihoo.around;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo.around.localserver.LocalServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as a launcher would: the Application from the manifest, then the
 * launcher activity (or -Dstart.activity=class with -Dstart.data=uri), lets the main looper run, and
 * prints the screen shown (activity, visible view ids and texts) and writes target/screen.png.
 * Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * It is the host here: {@link #device()} and the two shadows below (robolectric.properties) do what
 * a device does by itself, for the start and the job tests alike.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        LocalServers.start();
        try {
            run();
        } finally {
            LocalServers.stop();
        }
    }

    private void run() throws Exception {
        device();
        print(launch());
    }

    /** The launcher's start (or -Dstart.activity's): the activity shown once the looper has run a few seconds. */
    public static Activity launch() throws Exception {
        Intent intent = launchIntent();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        controller.setup();
        return settle(controller.get());
    }

    private static Intent launchIntent() {
        String name = System.getProperty("start.activity");
        String data = System.getProperty("start.data");
        Intent intent = new Intent(Intent.ACTION_MAIN);
        if (name == null || name.isEmpty()) {
            intent.addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).get(0);
            name = info.activityInfo.name;
        } else if (data != null && !data.isEmpty()) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data));
        }
        intent.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), name));
        return intent;
    }

    /**
     * The device's part: the network is up (the sticky connectivity broadcast), Wi-Fi sees the access
     * points that -Dstart.wifi names (default: two by Chang'an Avenue, Beijing, rows of the location
     * server's hotspots), each bindService reaches the service that its intent names, and the device
     * has been up a few seconds before the app starts.
     */
    public static void device() {
        Application app = RuntimeEnvironment.getApplication();
        System.setProperty("robolectric.bindRealServices", "true");
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        List<ScanResult> scan = new ArrayList<ScanResult>();
        for (String bssid : System.getProperty("start.wifi", "00:26:6a:b7:c1:01,00:26:6a:b7:c1:02").split(",")) {
            ScanResult r = ShadowScanResult.newInstance("street", bssid.trim(), "[WPA2]", -50, 2412);
            r.timestamp = SystemClock.elapsedRealtime() * 1000;
            scan.add(r);
        }
        shadowOf(wifi).setScanResults(scan);
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
    }

    /**
     * Robolectric's activity manager swallows Activity.startActivityIfNeeded (the app's way to open
     * its 360around:// links); on a device another activity matches, so it starts like startActivity.
     */
    @Implements(Activity.class)
    public static class StartIfNeededShadow extends ShadowActivity {
        @RealObject Activity real;

        @Implementation
        protected boolean startActivityIfNeeded(Intent intent, int requestCode) {
            real.startActivity(intent);
            return true;
        }
    }

    /** A service that the manifest puts in a process of its own lists that process once it is created. */
    @Implements(Service.class)
    public static class ServiceProcessShadow extends ShadowService {
        @RealObject Service real;

        @Implementation
        protected void onCreate() throws PackageManager.NameNotFoundException {
            ServiceInfo info = real.getPackageManager().getServiceInfo(new ComponentName(real, real.getClass()), 0);
            if (info.processName == null || info.processName.equals(real.getPackageName())) {
                return;
            }
            ActivityManager am = (ActivityManager) real.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> procs = new ArrayList<ActivityManager.RunningAppProcessInfo>(am.getRunningAppProcesses());
            for (ActivityManager.RunningAppProcessInfo p : procs) {
                if (p.processName.equals(info.processName)) {
                    return;
                }
            }
            ActivityManager.RunningAppProcessInfo proc = new ActivityManager.RunningAppProcessInfo();
            proc.processName = info.processName;
            proc.pid = 1000 + procs.size();
            procs.add(proc);
            shadowOf(am).setProcesses(procs);
        }
    }

    /** Runs the main looper a few seconds of simulated time, following activities the app starts. */
    static Activity settle(Activity current) throws Exception {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                current = Robolectric.buildActivity(cls, next).setup().get();
            }
        }
        return current;
    }

    private static void print(Activity activity) throws Exception {
        System.out.println("SCREEN " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        dump(root, "  ");
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screen.png");
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("PNG " + out.getAbsolutePath());
    }

    private static void dump(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() > 0 ? safeName(view) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static String safeName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "#" + view.getId();
        }
    }
}
