package com.qihoo.around.jobs;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.qihoo.around.QihooApplication;
import com.qihoo.around._public.events.LocationBridge;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.launcher.SchemeUrlHandler;
import com.qihoo.around.activity.BrowerActivity;
import com.qihoo.around.localserver.LocalServers;
import com.qihoo.around.qmap.NavigationActivity;
import com.qihoo.around.service.order.db.Order;
import com.qihoo.around.service.order.db.OrderDBHelper;
import com.qihoo.plugin.core.ProxyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J28-J33 (browser, share, login, push, SMS orders, plugins), started as the program starts them. */
@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Other helpers' test runs may hold ports 80/443 for a while: wait for them.
        for (int i = 0; ; i++) {
            try {
                LocalServers.start();
                break;
            } catch (java.net.BindException e) {
                if (i > 600) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        LocalServers.stop();
    }

    /** J28: the browser from its URI; the page calls the "getAppVersion" bridge handler and gets the app's version. */
    @Test
    public void browserBridgeAnswersAppVersion() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("360around://com.qihoo.around.browser?url=" + Uri.encode("http://m.map.haosou.com/help.html")));
        BrowerActivity activity = Robolectric.buildActivity(BrowerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = find(activity.getWindow().getDecorView(), WebView.class);
        assertNotNull(web);
        Object entry = shadowOf(web).getJavascriptInterface("AroundBridge");
        Method call = entry.getClass().getMethod("call", String.class, String.class, String.class);
        call.setAccessible(true);
        call.invoke(entry, "getAppVersion", "", "cb7");
        shadowOf(Looper.getMainLooper()).idle();
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        String last = shadowOf(web).getLastLoadedUrl();
        assertTrue(last, last.contains("_handleResponse(\"cb7\",\"" + version + "\")"));
    }

    /** J29: ShareManager.share binds the share service, its ShareDialog opens, and the copy-link channel copies the page. */
    @Test
    public void shareCopyLinkChannel() throws Exception {
        Intent si = new Intent("com.qihoo.around.sharecore.ShareService").setPackage(app.getPackageName());
        android.os.IBinder binder = Robolectric.buildService(com.qihoo.around.sharecore.ShareService.class, si)
                .create().get().onBind(si);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(si,
                new android.content.ComponentName(app, com.qihoo.around.sharecore.ShareService.class), binder);
        String url = "http://m.map.haosou.com/detail?pguid=42";
        com.qihoo.around.dispatch.ShareManager.getInstance().share("Shop", "A shop", url, "poi", null, null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(com.qihoo.around.sharecore.ShareActivity.class.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(com.qihoo.around.sharecore.ShareActivity.class, started).setup();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(com.qihoo.around.sharecore.ShareCoreR.ShareCoreId.share_item_cope_link).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.content.ClipboardManager cm = (android.content.ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(com.qihoo.around.sharecore.ShareCoreR.ShareCoreString.share_copy_link_successed),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** J30: the SSO login screen on the account-SDK stand-in: typing a name and password and signing in logs the user in. */
    @Test
    public void ssoLoginSignsIn() throws Exception {
        android.app.Activity login = Robolectric.buildActivity(com.qihoo.around.quc.SsoUCActivity.class,
                com.qihoo.around.quc.SsoUCActivity.getLoginIntent(app)).setup().get();
        ((android.widget.TextView) login.findViewById(com.qihoo360.accounts.R.id.qihoo_accounts_login_account)).setText("13800138000");
        ((android.widget.TextView) login.findViewById(com.qihoo360.accounts.R.id.qihoo_accounts_login_password)).setText("secret123");
        login.findViewById(com.qihoo360.accounts.R.id.qihoo_accounts_login_btn).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return Boolean.TRUE.equals(com.qihoo.around._public.session.GlobalState.isLoggedIn());
            }
        });
        assertEquals("13800138000", com.qihoo.around._public.session.GlobalState.getAccount().a);
    }

    /** J30: a plain name has no bound phone: the profile check opens the bind screen; the SMS code binds it and completes the login. */
    @Test
    public void ssoLoginBindsPhone() throws Exception {
        org.robolectric.android.controller.ActivityController<com.qihoo.around.quc.SsoUCActivity> ctl = Robolectric.buildActivity(
                com.qihoo.around.quc.SsoUCActivity.class, com.qihoo.around.quc.SsoUCActivity.getLoginIntent(app)).setup();
        final android.app.Activity login = ctl.get();
        ((android.widget.TextView) login.findViewById(com.qihoo360.accounts.R.id.qihoo_accounts_login_account)).setText("alice");
        ((android.widget.TextView) login.findViewById(com.qihoo360.accounts.R.id.qihoo_accounts_login_password)).setText("secret123");
        login.findViewById(com.qihoo360.accounts.R.id.qihoo_accounts_login_btn).performClick();
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                next[0] = shadowOf(login).getNextStartedActivity();
                return next[0] != null;
            }
        });
        assertEquals(com.qihoo.around.quc.BindPhoneNumberActivity.class.getName(), next[0].getComponent().getClassName());
        ctl.pause().stop();
        final android.app.Activity bind = Robolectric.buildActivity(com.qihoo.around.quc.BindPhoneNumberActivity.class, next[0]).setup().get();
        ((android.widget.TextView) bind.findViewById(com.qihoo.around.R.id.bind_phone_number)).setText("13900139000");
        bind.findViewById(com.qihoo.around.R.id.bind_get_sms_verify).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !bind.findViewById(com.qihoo.around.R.id.bind_get_sms_verify).isEnabled();
            }
        });
        ((android.widget.TextView) bind.findViewById(com.qihoo.around.R.id.bind_sms_captcha_text))
                .setText(com.qihoo.around.localserver.ProfileHandler.sentCode("13900139000"));
        bind.findViewById(com.qihoo.around.R.id.bind_phone_number_commit).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return bind.isFinishing();
            }
        });
        ctl.restart().resume();
        assertTrue(login.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(com.qihoo.around._public.session.GlobalState.isLoggedIn());
        assertEquals("alice", com.qihoo.around._public.session.GlobalState.getAccount().a);
        assertEquals("13900139000", com.qihoo.around.util.SharedPrefs.getShouzhuPhone());
    }

    /** J31: PushService connects; an mnotify message sent to the push server becomes a notification after the quiet 180 s. */
    @Test
    public void pushMessageBecomesNotification() throws Exception {
        final boolean[] arrived = new boolean[1];
        app.registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                arrived[0] = true;
            }
        }, new android.content.IntentFilter("brocast_pushmsg_receive"));
        Robolectric.buildService(com.qihoo.around.service.PushService.class).create().startCommand(0, 1);
        String qid = com.qihoo.around._public.util.DeviceIdUtil.getQid(app);
        String body = "{\"id\":\"7001\",\"ver\":\"1\",\"module\":\"mnotify\",\"type\":\"1\",\"msg\":{\"notificationBarContent\":"
                + "{\"templateid\":6,\"title\":\"Hotpot tonight\",\"snippet\":\"Half price until 10 pm\",\"link\":\"http://m.map.haosou.com/promo\"}}}";
        java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(
                "http://md.openapi.example/push/send?qid=" + Uri.encode(qid) + "&type=1").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/json");
        post.getOutputStream().write(body.getBytes("UTF-8"));
        assertEquals(200, post.getResponseCode());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return arrived[0];
            }
        });
        android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(Looper.getMainLooper()).idleFor(181, java.util.concurrent.TimeUnit.SECONDS);
        List<android.app.Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        android.app.Notification n = shown.get(0);
        String texts = n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE) + "|"
                + n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT) + "|" + n.tickerText;
        assertTrue(texts, texts.contains("Hotpot tonight") || texts.contains("Half price until 10 pm"));
    }

    /** J32: an order SMS (as SmsObserver hands it on) becomes an Order in the order database. */
    @Test
    public void orderSmsBecomesOrder() throws Exception {
        ((QihooApplication) app).onAppReady();
        final OrderDBHelper db = OrderDBHelper.getInstance(app);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return com.qihoo.around._public.session.GlobalState.getOrderConfig() != null;
            }
        });
        QEventBus.getEventBus().post(new LocationBridge.TitleHolder(
                "【美团】您购买的“老北京涮肉双人套餐”券码：1234 5678 9012，订单号：88776655，有效期至2030-12-31。"));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !db.loadAllOrder().isEmpty();
            }
        });
        Order order = db.loadAllOrder().get(0);
        assertEquals("老北京涮肉双人套餐", order.getTitleName());
        assertEquals("88776655", order.getOrderNum());
        assertEquals("团购", order.getOrderType());
    }

    /** J33: an openapp:// qmap URL goes through the plugin stand-in and ProxyActivity to NavigationActivity. */
    @Test
    public void openappUrlOpensNavigationPlugin() throws Exception {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procs = new ArrayList<>(am.getRunningAppProcesses());
        ActivityManager.RunningAppProcessInfo plugin = new ActivityManager.RunningAppProcessInfo();
        plugin.processName = app.getPackageName() + ":plugin";
        plugin.pid = 4242;
        procs.add(plugin);
        shadowOf(am).setProcesses(procs);

        // Robolectric's uptime starts near 0; a tap counts as a repeat within 2 s of uptime 0.
        shadowOf(Looper.getMainLooper()).idleFor(3, java.util.concurrent.TimeUnit.SECONDS);
        final String url = "openapp://com.qihoo.msearch.qmap/navigate?from=test";
        assertTrue(new SchemeUrlHandler().openUrl(app, url, null));
        final Intent[] proxy = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                proxy[0] = shadowOf(app).getNextStartedActivity();
                return proxy[0] != null;
            }
        });
        assertEquals(ProxyActivity.class.getName(), proxy[0].getComponent().getClassName());
        Robolectric.buildActivity(ProxyActivity.class, proxy[0]).create();
        Intent nav = shadowOf(app).getNextStartedActivity();
        assertNotNull(nav);
        assertEquals(NavigationActivity.class.getName(), nav.getComponent().getClassName());
        assertEquals(url, nav.getDataString());
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T t = find(g.getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
    }
}
