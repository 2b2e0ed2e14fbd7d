/*
 * Robolectric tests of the app's start: the launcher path, delayed start-up work, exit, crash
 * reporting and the configured remote splash. Each test runs with the local servers up, started in
 * setUp and stopped in tearDown, so start-up requests get their data. The launch helper builds
 * LaunchActivity and advances the main looper in 250 ms slices, building each activity the current
 * one starts and returning the last. The waitFor helper only polls and never fails by itself, so
 * each wait is followed by an assertion on the same condition.
 */
package com.qihoo.around.jobs;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo.around.QihooApplication;
import com.qihoo.around.activity.AroundActivity;
import com.qihoo.around.activity.LaunchActivity;
import com.qihoo.around.localserver.LocalServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @Before
    public void setUp() throws Exception {
        LocalServers.start();
    }

    @After
    public void tearDown() {
        LocalServers.stop();
    }

    /** The launcher intent opens LaunchActivity, which forwards to AroundActivity; the tabs show. */
    @Test
    public void launcherStartShowsTabs() throws Exception {
        // 5000 ms is 20 looper slices, enough for LaunchActivity to forward to the next screen.
        Activity shown = launch(5000);
        assertTrue(shown instanceof AroundActivity);
        List<String> texts = new ArrayList<String>();
        texts(shown.getWindow().getDecorView(), texts);
        System.out.println("TEXTS " + texts);
        // Only visible, non-empty TextViews are collected, so a tab label in a hidden subtree does
        // not count; the order of the labels does not matter.
        assertTrue(texts.containsAll(java.util.Arrays.asList("周边", "分类", "生活", "我的")));
        // A null lookup means no skip button is in the shown view tree, since no splash config was
        // written in this test.
        assertTrue(shown.findViewById(com.qihoo.around.R.id.remote_splash_button) == null);
    }

    /**
     * After the start-up delays the push service is started and the servers' data show: the
     * home banners, the category and life tabs (the update server's sort and life-service files)
     * and, on the next start, the splash with the update server's picture.
     */
    @Test
    public void delayedStartupStartsPushAndLoadsServerBanners() throws Exception {
        // a new process: no pull date kept by an earlier test's application
        com.qihoo.around._public.network.PushPreferences.instance = null;
        // 8000 ms of looper time, 32 slices of 250 ms, covers the delayed start-up steps before
        // the banners are read.
        Activity main = launch(8000);
        List<String> titles = new ArrayList<String>();
        ViewGroup pager = (ViewGroup) main.findViewById(com.qihoo.around.R.id.homepage_banner_layout).findViewById(com.qihoo.around.R.id.banner_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Each pager child carries its banner data as its tag, so the titles are read from the
            // tags rather than from views.
            titles.add(((com.qihoo.around.bean.BannerTypeCard.BannerData.BannerType) pager.getChildAt(i).getTag()).title);
        }
        // The server's data yields the first title but not the second, so both checks together
        // show the list came from the server.
        assertTrue(titles.contains("周末吃火锅") && !titles.contains("附近的团购"));
        View root = main.getWindow().getDecorView();
        TabsJobsTest.clickText(main, "分类");
        // If the category data never arrives, the wait ends quietly after its tries and the
        // assertion below fails.
        waitFor(() -> TabsJobsTest.findText(root, "烤鸭") != null);
        assertTrue(TabsJobsTest.findText(root, "烤鸭") != null);
        TabsJobsTest.clickText(main, "生活");
        waitFor(() -> TabsJobsTest.findText(root, "搬家") != null);
        assertTrue(TabsJobsTest.findText(root, "搬家") != null);
        // A second start: the picture fetched during the first start is now expected as the
        // splash.
        Activity again = launch(1000);
        android.widget.ImageView image = (android.widget.ImageView) again.findViewById(com.qihoo.around.R.id.remote_splash_container);
        waitFor(() -> loaded(image));
        assertTrue(image.isShown() && loaded(image) && !again.findViewById(com.qihoo.around.R.id.remote_splash_default).isShown());
        List<String> services = new ArrayList<String>();
        Intent s;
        // Each call removes the service intent it returns, so the loop drains every service
        // started so far.
        while ((s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            services.add(s.getComponent().getClassName());
        }
        System.out.println("SERVICES " + services + " BANNERS " + titles);
        assertTrue(services.contains("com.qihoo.around.service.PushService"));
    }

    /** On a device with 2 GB of memory, leaving the app loads the bundled plugins. */
    @Test
    public void exitLoadsPlugins() throws Exception {
        Activity main = launch(2000);
        android.app.ActivityManager.MemoryInfo memory = new android.app.ActivityManager.MemoryInfo();
        // 2048 MiB, that is 2147483648 bytes, set as the device's total memory before the exit
        // event is handled.
        memory.totalMem = 2048L * 1024 * 1024;
        shadowOf((android.app.ActivityManager) main.getSystemService(android.content.Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        com.qihoo.around._public.eventbus.QEventBus.getEventBus().post(new com.qihoo.around.event.EventMessages.ExitEvent());
        // The exit event's work is queued on the main looper; idling runs it before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
        // A last-load time above zero shows the plugin loading ran and recorded its time.
        assertTrue(com.qihoo.around._public.plugin.base.PluginTimeHelper.getLastTime(main) > 0);
    }

    /** An uncaught exception in a release build leaves a crash file; the next start reports it. */
    @Test
    public void crashIsReportedOnNextStart() throws Exception {
        final QihooApplication app = (QihooApplication) RuntimeEnvironment.getApplication();
        int flags = app.getApplicationInfo().flags;
        // Clearing the debuggable flag makes the app take its release path; Logger.init runs after
        // each flag change so its set-up follows the current value.
        app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        com.qihoo.haosou.msearchpublic.util.Logger.init(app);
        try {
            crashAndRestart(app);
        } finally {
            // Restored in finally so the flag comes back even when an assertion in crashAndRestart
            // fails.
            app.getApplicationInfo().flags = flags;
            com.qihoo.haosou.msearchpublic.util.Logger.init(app);
        }
    }

    private void crashAndRestart(final QihooApplication app) throws Exception {
        Thread t = new Thread(new Runnable() {
            public void run() {
                throw new IllegalStateException("boom in test");
            }
        });
        // The thread's exception goes to the process-wide default handler, which is what writes
        // the crash file checked below.
        t.setUncaughtExceptionHandler(Thread.getDefaultUncaughtExceptionHandler());
        t.start();
        // The join is bounded at 5 s so a stuck handler cannot hang the test.
        t.join(5000);
        String[] files = app.getFilesDir().list();
        System.out.println("FILES " + java.util.Arrays.toString(files));
        // Any file whose name holds ".cr" counts as the crash file.
        assertTrue(java.util.Arrays.toString(files).contains(".cr"));
        // 12000 ms of looper time, 48 slices, gives the next start room to send the report.
        launch(12000);
        waitFor(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                // StatsHandler counts requests the local servers received for the crash-report
                // path.
                return com.qihoo.around.localserver.StatsHandler.count("report.example/crash.htm") > 0;
            }
        });
        System.out.println("AFTER " + java.util.Arrays.toString(app.getFilesDir().list()) + " reports " + com.qihoo.around.localserver.StatsHandler.count("report.example/crash.htm"));
        assertTrue(com.qihoo.around.localserver.StatsHandler.count("report.example/crash.htm") > 0);
        // After reporting, no file name holds ".cr" any more, so the report step also removes the
        // file.
        assertTrue(!java.util.Arrays.toString(app.getFilesDir().list()).contains(".cr"));
    }

    /** A configured remote splash shows its image (not the built-in one) and skip; skip removes it. */
    @Test
    public void splashShowsConfiguredImageAndSkips() throws Exception {
        // The image server is stopped in finally so its port is freed even when the splash checks
        // fail.
        com.sun.net.httpserver.HttpServer img = imageServer();
        try {
            splashWithImage("http://127.0.0.1:" + img.getAddress().getPort() + "/splash.png");
        } finally {
            img.stop(0);
        }
    }

    /** The splash picture's host (the local servers have no image path): a 1x1 PNG. */
    private static com.sun.net.httpserver.HttpServer imageServer() throws Exception {
        com.sun.net.httpserver.HttpServer img = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        img.createContext("/", new com.sun.net.httpserver.HttpHandler() {
            public void handle(com.sun.net.httpserver.HttpExchange ex) throws java.io.IOException {
                byte[] png = android.util.Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0);
                ex.getResponseHeaders().add("Content-Type", "image/png");
                // The length sent is the exact byte count, so the client gets a fixed-length body.
                ex.sendResponseHeaders(200, png.length);
                ex.getResponseBody().write(png);
                ex.close();
            }
        });
        img.start();
        return img;
    }

    private void splashWithImage(String url) throws Exception {
        // can_skip true should show the skip button, and the empty goto_url gives the picture
        // nothing to open.
        Activity shown = launchWithSplash("{\"image_url\":\"" + url + "\",\"show_time\":4000,"
                + "\"can_skip\":true,\"goto_url\":\"\"}");
        android.widget.ImageView image = (android.widget.ImageView) shown.findViewById(com.qihoo.around.R.id.remote_splash_container);
        assertTrue(image.isShown() && loaded(image));
        assertTrue(!shown.findViewById(com.qihoo.around.R.id.remote_splash_default).isShown());
        View skip = shown.findViewById(com.qihoo.around.R.id.remote_splash_button);
        assertTrue(skip != null && skip.isShown());
        skip.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The skip click removes the button from the view tree rather than hiding it, hence the
        // null check.
        assertTrue(shown.findViewById(com.qihoo.around.R.id.remote_splash_button) == null);
    }

    /** Tapping a configured splash picture opens its go-to URL in the in-app browser and closes the splash. */
    @Test
    public void splashPictureOpensGoToUrl() throws Exception {
        com.sun.net.httpserver.HttpServer img = imageServer();
        try {
            Activity shown = launchWithSplash("{\"image_url\":\"http://127.0.0.1:" + img.getAddress().getPort()
                    + "/splash.png\",\"show_time\":4000,\"can_skip\":false,\"goto_url\":\"http://m.map.example/promo\"}");
            // With can_skip false the button is still in the tree but not shown.
            assertTrue(!shown.findViewById(com.qihoo.around.R.id.remote_splash_button).isShown());
            shown.findViewById(com.qihoo.around.R.id.remote_splash_container).performClick();
            // 300 ms of looper time lets the click's delayed work start the browser.
            shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
            Intent browser = shadowOf(shown).getNextStartedActivity();
            assertTrue(browser.getComponent().getClassName().endsWith(".BrowerActivity"));
            assertTrue("http://m.map.example/promo".equals(browser.getStringExtra("url")));
            assertTrue(shown.findViewById(com.qihoo.around.R.id.remote_splash_container) == null);
        } finally {
            img.stop(0);
        }
    }

    /** Writes the splash config, has the program re-read it, launches, and waits for the picture. */
    private Activity launchWithSplash(final String json) throws Exception {
        // The config is written where the app keeps its cached splash config, before the refresh
        // event asks it to re-read.
        java.io.FileOutputStream out = new java.io.FileOutputStream(new java.io.File(
                RuntimeEnvironment.getApplication().getFilesDir(), "first_page.json"));
        out.write(json.getBytes("UTF-8"));
        out.close();
        // the program's refresh event re-reads the cached splash config
        com.qihoo.around._public.eventbus.QEventBus.getEventBus().post(
                new QihooApplication.RefreshEvents.FirstPageRefreshEvent());
        // Launching before the re-read finishes would show the old splash, so this waits until the
        // bean's image_url and goto_url each appear in the written JSON exactly as written.
        waitFor(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                com.qihoo.around.bean.FirstPageBean b = ((QihooApplication) RuntimeEnvironment.getApplication()).getFirstPageBean();
                return b != null && json.contains("\"image_url\":\"" + b.image_url + "\"")
                        && json.contains("\"goto_url\":\"" + b.goto_url + "\"");
            }
        });
        Activity shown = launch(1000);
        final android.widget.ImageView image = (android.widget.ImageView) shown.findViewById(com.qihoo.around.R.id.remote_splash_container);
        waitFor(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return loaded(image);
            }
        });
        return shown;
    }

    private static boolean loaded(android.widget.ImageView image) {
        // Loaded means a BitmapDrawable with a bitmap; a drawable of any other type, such as the
        // placeholder, does not count.
        return image.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap() != null;
    }

    private static void waitFor(java.util.concurrent.Callable<Boolean> cond) throws Exception {
        // At most 200 tries, each idling the looper and sleeping 50 ms, about 10 s of real time;
        // on timeout it simply returns.
        for (int i = 0; i < 200 && !cond.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private Activity launch(long millis) throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(RuntimeEnvironment.getApplication(), LaunchActivity.class));
        Activity current = Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
        // For millis 1000 this runs 4 slices; each idleFor advances the looper clock 250 ms, and
        // the 20 ms sleep gives background threads time to post their results.
        for (long t = 0; t < millis; t += 250) {
            shadowOf(Looper.getMainLooper()).idleFor(250, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                // The started activity is built from its own intent and replaces current; only the
                // newest activity's started intents are checked on later slices.
                current = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
            }
        }
        return current;
    }

    private static void texts(View view, List<String> out) {
        // An invisible view ends the walk for its whole subtree, so texts inside a hidden parent
        // are never collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
