/*
 * Starts the app's jobs through the entry points the program itself uses: browser URIs, bridge
 * calls from the page, services, alarms and event-bus posts, with LocalServers answering the
 * network calls. setUp starts the servers and tearDown stops them around every test. openBrowser,
 * pageCalls, signIn, sendPush and pushAndShow build the inputs, find searches a view tree, and
 * waitFor runs the main looper until a condition holds or ten seconds pass. State that outlives a
 * test, such as the order database and the share binding, is cleared by the tests that use it.
 */
package com.qihoo.around.jobs;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.qihoo.around.QihooApplication;
import com.qihoo.around.StartApp;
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

/** The browser, share, login, push, SMS orders and plugins, started as the program starts them. */
@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {
    /**
     * The application of the current test, taken in setUp; Robolectric builds a new one for each
     * test.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Other test runs may hold ports 80/443 for a while: wait for them.
        for (int i = 0; ; i++) {
            // The retry sleeps 100 ms each time and rethrows once i passes 600, so it waits about
            // 60 seconds (601 sleeps) before the BindException fails the test.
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
        // Stopping the servers after each test releases their sockets, so the next setUp can bind
        // again.
        LocalServers.stop();
    }

    /** The browser from its URI; the page calls the "getAppVersion" bridge handler and gets the app's version. */
    @Test
    public void browserBridgeAnswersAppVersion() throws Exception {
        // The page address is passed with Uri.encode, so its own slashes and colons survive inside
        // the url query parameter of the browser URI.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("360around://com.qihoo.around.browser?url=" + Uri.encode("http://m.map.haosou.com/help.html")));
        BrowerActivity activity = Robolectric.buildActivity(BrowerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The WebView has no id lookup here, so it is found by type in the decor view.
        WebView web = find(activity.getWindow().getDecorView(), WebView.class);
        assertNotNull(web);
        // The bridge object is the one registered on the WebView under "AroundBridge". Its call
        // method is found by reflection, and setAccessible is needed when the object's class is
        // not public.
        Object entry = shadowOf(web).getJavascriptInterface("AroundBridge");
        Method call = entry.getClass().getMethod("call", String.class, String.class, String.class);
        call.setAccessible(true);
        // The answer comes back as a javascript: URL that calls _handleResponse with the callback
        // id and the value. The assertion finds it in the last URL loaded into the WebView.
        call.invoke(entry, "getAppVersion", "", "cb7");
        shadowOf(Looper.getMainLooper()).idle();
        // The expected version is read from the package manager, so the test follows the
        // manifest's versionName instead of a fixed string.
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        String last = shadowOf(web).getLastLoadedUrl();
        assertTrue(last, last.contains("_handleResponse(\"cb7\",\"" + version + "\")"));
        // on a second page that asked for the previous one ("goPrePage"), back leaves the browser
        shadowOf(web).pushEntryToHistory("http://m.map.haosou.com/help.html");
        shadowOf(web).pushEntryToHistory("http://m.map.haosou.com/help2.html");
        pageCalls(web, "goPrePage", "{\"param\":1}", "");
        activity.findViewById(com.qihoo.around.R.id.backlayout).performClick();
        assertEquals(0, shadowOf(web).getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }

    /** A search page shows its word in the search box; the phone-state handlers keep what the page set; a plain SMS fills the page's code. */
    @Test
    public void browserSearchBoxPhoneStateAndSmsCode() throws Exception {
        ((QihooApplication) app).onAppReady();
        // The q parameter is percent-encoded, and the search box hint asserted below must equal
        // its decoded text.
        WebView web = openBrowser("http://m.map.haosou.com/search?q=%E7%81%AB%E9%94%85");
        BrowerActivity activity = (BrowerActivity) web.getContext();
        View search = activity.findViewById(com.qihoo.around.R.id.title_location_search_button);
        assertEquals(View.VISIBLE, search.getVisibility());
        assertEquals("火锅", ((android.widget.TextView) search.findViewById(com.qihoo.around.R.id.search_view_edit)).getHint().toString());
        // On a search page the share button stays hidden while the search box shows.
        assertEquals(View.GONE, activity.findViewById(com.qihoo.around.R.id.sharelayout).getVisibility());
        // The value set through one handler is read back through another. The reply for callback
        // cb2 must carry the same number.
        pageCalls(web, "setPhoneNumber", "13912345678", "");
        pageCalls(web, "getPhoneNumber", "", "cb2");
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("_handleResponse(\"cb2\",\"13912345678\")"));
        // The TitleHolder post is how an SMS's text reaches the page here. The wait ends only when
        // the last loaded URL is exactly the autofill call with that code.
        QEventBus.getEventBus().post(new LocationBridge.TitleHolder("845120"));
        final WebView w = web;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "javascript:window.haosouAppOrderSmsValidateCodeAutoFill('845120');".equals(shadowOf(w).getLastLoadedUrl());
            }
        });
    }

    /** ShareManager.share binds the share service, its ShareDialog opens, and the copy-link channel copies the page. */
    @Test
    public void shareCopyLinkChannel() throws Exception {
        // device() brings up the network, the Wi-Fi scan and bindService routing, which the share
        // service binding relies on.
        StartApp.device();
        String url = "http://m.map.haosou.com/detail?pguid=42";
        com.qihoo.around.dispatch.ShareManager.getInstance().share("Shop", "A shop", url, "poi", null, null);
        shadowOf(Looper.getMainLooper()).idle();
        // ShareManager starts the share screen from the application context, so the intent is
        // found on the application's shadow.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(com.qihoo.around.sharecore.ShareActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric does not launch started activities, so the test builds ShareActivity itself
        // from the captured intent.
        Robolectric.buildActivity(com.qihoo.around.sharecore.ShareActivity.class, started).setup();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The copy-link item's id is spelled as it appears in the id class.
        dialog.findViewById(com.qihoo.around.sharecore.ShareCoreR.ShareCoreId.share_item_cope_link).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.content.ClipboardManager cm = (android.content.ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text must be exactly the shared URL, and the latest toast must be the success
        // string.
        assertEquals(url, cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(com.qihoo.around.sharecore.ShareCoreR.ShareCoreString.share_copy_link_successed),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** A POI page shares through the page's "share" handler; the SMS channel sends the summary with the shortened POI link. */
    @Test
    public void poiPageShareBySms() throws Exception {
        // ShareManager is a singleton, so its service binding carries over into a test with a new
        // application; unbinding first makes this share bind afresh.
        com.qihoo.around.dispatch.ShareManager.getInstance().unbindShareService(); // a service an earlier test bound
        StartApp.device();
        WebView web = openBrowser("http://m.map.haosou.com/detail?pguid=bj001");
        // The share handler takes a JSON object with title, content and url. Its content becomes
        // the SMS text asserted below.
        pageCalls(web, "share", "{\"title\":\"老北京涮羊肉\",\"content\":\"前门大街12号\",\"url\":\"http://m.map.haosou.com/detail?pguid=bj001\"}", "");
        Intent started = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(com.qihoo.around.sharecore.ShareActivity.class, started).setup();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(
                com.qihoo.around.sharecore.ShareCoreR.ShareCoreId.share_item_msg).performClick();
        final Intent[] sms = new Intent[1];
        // Besides waitFor's own idle, each round advances the looper clock by 100 ms, so delayed
        // posts, such as the one after link shortening, get to run.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                sms[0] = shadowOf(app).getNextStartedActivity();
                return sms[0] != null;
            }
        });
        // The SMS goes out as an ACTION_SENDTO intent whose sms_body starts with the content, then
        // a space and the shortened link.
        assertEquals(Intent.ACTION_SENDTO, sms[0].getAction());
        String body = sms[0].getStringExtra("sms_body");
        assertTrue(body, body.startsWith("前门大街12号 http://shortener.example/s/"));
    }

    /** The SSO login screen on the account-SDK stand-in: typing a name and password and signing in logs the user in; a register tells the screen that asked. */
    @Test
    public void ssoLoginSignsIn() throws Exception {
        // Signing in completes asynchronously, so the wait polls GlobalState until it reports a
        // logged-in user.
        signIn(com.qihoo.around.quc.SsoUCActivity.getLoginIntent(app), "13800138000");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return Boolean.TRUE.equals(com.qihoo.around._public.session.GlobalState.isLoggedIn());
            }
        });
        // The account the session holds must carry the name typed on the login screen.
        assertEquals("13800138000", com.qihoo.around._public.session.GlobalState.getAccount().a);
        // register from the account picker (SsoHelper's sign-in with accounts on the device): the screen waiting
        // for the sign-in (as the wallet entry waits) is told
        final boolean[] told = new boolean[1];
        // The listener is set before the picker starts the register flow, so the sign-in result
        // reaches it.
        com.qihoo.around.util.SsoHelper.getInstance().setListener(new com.qihoo.around._public._interface._ILoginListener() {
            public void onResult(Object... r) {
                told[0] = true;
            }
        });
        android.app.Activity picker = Robolectric.buildActivity(com.qihoo.around.quc.ShowAccountsActivity.class).setup().get();
        // The register button starts another login screen. signIn is run on that intent with a
        // second number.
        picker.findViewById(com.qihoo360.accounts.R.id.qihoo_accounts_select_register).performClick();
        signIn(shadowOf(picker).getNextStartedActivity(), "13800138001");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return told[0];
            }
        });
        // After the register flow the session holds the second number, replacing the first one.
        assertEquals("13800138001", com.qihoo.around._public.session.GlobalState.getAccount().a);
    }

    /**
     * A plain name has no bound phone: the profile check opens the bind screen; the SMS code binds it and completes
     * the login. Signed out in the settings, the same name signs in again without the bind screen (its qid kept the phone).
     */
    @Test
    public void ssoLoginBindsPhone() throws Exception {
        // "alice" is a plain name with no bound phone, so the profile check opens the bind screen
        // instead of finishing.
        org.robolectric.android.controller.ActivityController<com.qihoo.around.quc.SsoUCActivity> ctl = signIn(
                com.qihoo.around.quc.SsoUCActivity.getLoginIntent(app), "alice");
        final android.app.Activity login = ctl.get();
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // getNextStartedActivity removes the intent it returns, so the callable keeps it
                // in next[0] rather than asking twice.
                next[0] = shadowOf(login).getNextStartedActivity();
                return next[0] != null;
            }
        });
        assertEquals(com.qihoo.around.quc.BindPhoneNumberActivity.class.getName(), next[0].getComponent().getClassName());
        // The login screen is paused and stopped, as it would be behind the bind screen.
        // Restarting it later lets it act on the finished bind.
        ctl.pause().stop();
        final android.app.Activity bind = Robolectric.buildActivity(com.qihoo.around.quc.BindPhoneNumberActivity.class, next[0]).setup().get();
        ((android.widget.TextView) bind.findViewById(com.qihoo.around.R.id.bind_phone_number)).setText("13900139000");
        bind.findViewById(com.qihoo.around.R.id.bind_get_sms_verify).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The code button turns disabled once the code request has gone out, which is the
                // signal to read the sent code.
                return !bind.findViewById(com.qihoo.around.R.id.bind_get_sms_verify).isEnabled();
            }
        });
        ((android.widget.TextView) bind.findViewById(com.qihoo.around.R.id.bind_sms_captcha_text))
                .setText(com.qihoo.around.localserver.ProfileHandler.sentCode("13900139000"));
        // Committing with the code the profile handler sent binds the phone, and the bind screen
        // finishes.
        bind.findViewById(com.qihoo.around.R.id.bind_phone_number_commit).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return bind.isFinishing();
            }
        });
        // Back in front, the login screen finishes with RESULT_OK, completing the login that
        // waited for the bind.
        ctl.restart().resume();
        assertTrue(login.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(com.qihoo.around._public.session.GlobalState.isLoggedIn());
        assertEquals("alice", com.qihoo.around._public.session.GlobalState.getAccount().a);
        // The phone is returned by SharedPrefs in plain form. The next line checks that the
        // default preferences' shouzhu_phone entry does not contain it as plain text.
        assertEquals("13900139000", com.qihoo.around.util.SharedPrefs.getShouzhuPhone());
        assertTrue(!android.preference.PreferenceManager.getDefaultSharedPreferences(app).getString("shouzhu_phone", "").contains("13900139000"));
        // Signing out goes through the settings screen and its confirm dialog, as a user would.
        android.app.Activity settings = Robolectric.buildActivity(com.qihoo.around.activity.SettingActivity.class).setup().get();
        settings.findViewById(com.qihoo.around.R.id.log_out).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.qihoo.around.R.id.log_out_confirm).performClick();
        // The same name now signs in and finishes directly, because its account already has the
        // phone.
        final android.app.Activity again = signIn(com.qihoo.around.quc.SsoUCActivity.getLoginIntent(app), "alice").get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return again.isFinishing();
            }
        });
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(again).getResultCode());
    }

    /** The SSO login screen from the intent, with the name and a password typed and its button pressed. */
    static org.robolectric.android.controller.ActivityController<com.qihoo.around.quc.SsoUCActivity> signIn(Intent intent, String name) {
        // Builds the login screen, fills the name and the fixed password, and presses login. It
        // returns the controller so callers can drive the screen's lifecycle.
        org.robolectric.android.controller.ActivityController<com.qihoo.around.quc.SsoUCActivity> ctl = Robolectric.buildActivity(
                com.qihoo.around.quc.SsoUCActivity.class, intent).setup();
        ((android.widget.TextView) ctl.get().findViewById(com.qihoo360.accounts.R.id.qihoo_accounts_login_account)).setText(name);
        ((android.widget.TextView) ctl.get().findViewById(com.qihoo360.accounts.R.id.qihoo_accounts_login_password)).setText("secret123");
        ctl.get().findViewById(com.qihoo360.accounts.R.id.qihoo_accounts_login_btn).performClick();
        return ctl;
    }

    /** PushService connects; an mnotify message sent to the push server becomes a notification after the quiet 180 s. */
    @Test
    public void pushMessageBecomesNotification() throws Exception {
        // The receiver listens for the app's push-arrival broadcast under its action spelled
        // "brocast_pushmsg_receive", which signals that the message reached the app.
        final boolean[] arrived = new boolean[1];
        app.registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                arrived[0] = true;
            }
        }, new android.content.IntentFilter("brocast_pushmsg_receive"));
        // startCommand(0, 1) passes flags 0 and start id 1, as a first start by the system would.
        Robolectric.buildService(com.qihoo.around.service.PushService.class).create().startCommand(0, 1);
        // The qid identifies this device on the push server. sendPush addresses the message to it.
        String qid = com.qihoo.around._public.util.DeviceIdUtil.getQid(app);
        String body = "{\"id\":\"7001\",\"ver\":\"1\",\"module\":\"mnotify\",\"type\":\"1\",\"msg\":{\"notificationBarContent\":"
                + "{\"templateid\":6,\"title\":\"Hotpot tonight\",\"snippet\":\"Half price until 10 pm\",\"link\":\"http://m.map.haosou.com/promo\"}}}";
        sendPush(qid, body);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return arrived[0];
            }
        });
        android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification appears only after 180 s without further pushes, so 181 s of looper
        // time are run past that window.
        shadowOf(Looper.getMainLooper()).idleFor(181, java.util.concurrent.TimeUnit.SECONDS);
        List<android.app.Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        android.app.Notification n = shown.get(0);
        String texts = n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE) + "|"
                + n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT) + "|" + n.tickerText;
        // Which field carries the text depends on the template, so the title, the text and the
        // ticker are joined and either expected string is accepted.
        assertTrue(texts, texts.contains("Hotpot tonight") || texts.contains("Half price until 10 pm"));
    }

    /** Templates 1 and 3, then (service started again) 2 and 4, become notifications; a tap opens the message's page in the browser. */
    @Test
    public void pushTemplatesOneToFourAndTapOpensLink() throws Exception {
        // The counter runs across both pairs of pushes; pushAndShow waits for it to grow by two
        // each time.
        final int[] arrived = new int[1];
        app.registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                arrived[0]++;
            }
        }, new android.content.IntentFilter("brocast_pushmsg_receive"));
        android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The picture URL goes only into the second message of each pair, so templates 3 and 4
        // carry an image.
        String pic = ",\"picurl\":\"http://md.openapi.example/push/pic/p.png\"";
        org.robolectric.android.controller.ServiceController<com.qihoo.around.service.PushService> service =
                Robolectric.buildService(com.qihoo.around.service.PushService.class).create().startCommand(0, 1);
        // Templates 1 and 3 show title and snippet in the ticker ("T1 S1", "T3 S3"); the sorted
        // tickers are joined with "|".
        assertEquals("T1 S1|T3 S3", pushAndShow(arrived, nm, 1, "", 3, pic));
        // The service is destroyed and started again between the pairs, so the second pair reaches
        // a new connection.
        service.destroy();
        Robolectric.buildService(com.qihoo.around.service.PushService.class).create().startCommand(0, 1);
        // Templates 2 and 4 show only the snippet in the ticker.
        assertEquals("S2|S4", pushAndShow(arrived, nm, 2, "", 4, pic));
        // The notification whose ticker is "S4" is tapped by sending its content PendingIntent.
        for (android.app.Notification n : shadowOf(nm).getAllNotifications()) {
            if ("S4".equals(String.valueOf(n.tickerText))) {
                n.contentIntent.send();
            }
        }
        Intent tap = shadowOf(app).getNextStartedActivity();
        // The tap opens the 360around browser URI, and the manifest resolves that URI to
        // BrowerActivity.
        assertEquals("360around://com.qihoo.around.browser", tap.getDataString());
        assertEquals(BrowerActivity.class.getName(), app.getPackageManager().resolveActivity(tap, 0).activityInfo.name);
        BrowerActivity browser = Robolectric.buildActivity(BrowerActivity.class, tap).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String loaded = shadowOf(find(browser.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("http://m.map.haosou.com/promo4"));
    }

    /** Queues a message for the user on the push server (POST /push/send, as JSON). */
    private static void sendPush(String qid, String body) throws Exception {
        // qid is URL-encoded into the query, type=1 is sent alongside it, and the body is posted
        // as UTF-8 JSON. Any answer other than 200 fails the test.
        java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(
                "http://md.openapi.example/push/send?qid=" + Uri.encode(qid) + "&type=1").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/json");
        post.getOutputStream().write(body.getBytes("UTF-8"));
        assertEquals(200, post.getResponseCode());
    }

    /** Sends two mnotify messages of the given templates; after the quiet 180 s answers the notifications' tickers. */
    private String pushAndShow(final int[] arrived, final android.app.NotificationManager nm, int t1, String extra1,
                               int t2, String extra2) throws Exception {
        // The counter is cumulative, so the target is its current value plus two. For example, the
        // second call starts at 2 and waits for 4.
        final int want = arrived[0] + 2;
        String qid = com.qihoo.around._public.util.DeviceIdUtil.getQid(app);
        // Each row holds a template number and extra JSON, which is appended after the link inside
        // notificationBarContent.
        for (Object[] m : new Object[][]{{t1, extra1}, {t2, extra2}}) {
            // The template number shapes the id, title, snippet and link. Template 4, for example,
            // gives id "904", title "T4", snippet "S4" and link ".../promo4".
            String body = "{\"id\":\"90" + m[0] + "\",\"ver\":\"1\",\"module\":\"mnotify\",\"type\":\"1\",\"msg\":{\"notificationBarContent\":"
                    + "{\"templateid\":" + m[0] + ",\"title\":\"T" + m[0] + "\",\"snippet\":\"S" + m[0]
                    + "\",\"link\":\"http://m.map.haosou.com/promo" + m[0] + "\"" + m[1] + "}}}";
            sendPush(qid, body);
        }
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return arrived[0] >= want;
            }
        });
        // Arrival is not yet display: the notifications come only after the quiet 180 s, so 181 s
        // of looper time are run first.
        shadowOf(Looper.getMainLooper()).idleFor(181, java.util.concurrent.TimeUnit.SECONDS);
        final String last = "S" + t2;
        final List<String> shown = new ArrayList<>();
        // The wait ends when exactly two notifications are shown and one ticker ends with the
        // second template's snippet, which carries the picture.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // the image loader hands its answers over after a short delay
                shadowOf(Looper.getMainLooper()).idleFor(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                shown.clear();
                for (android.app.Notification n : shadowOf(nm).getAllNotifications()) {
                    shown.add(String.valueOf(n.tickerText));
                }
                return shown.size() == 2 && (shown.get(0).endsWith(last) || shown.get(1).endsWith(last));
            }
        });
        // Sorting makes the result independent of posting order; "T1 S1" sorts before "T3 S3".
        java.util.Collections.sort(shown);
        return android.text.TextUtils.join("|", shown);
    }

    /** An order SMS (as SmsObserver hands it on) becomes an Order in the order database. */
    @Test
    public void orderSmsBecomesOrder() throws Exception {
        ((QihooApplication) app).onAppReady();
        // Waiting for the order config makes sure onAppReady has loaded it before the SMS is
        // posted.
        final OrderDBHelper db = OrderDBHelper.getInstance(app);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return com.qihoo.around._public.session.GlobalState.getOrderConfig() != null;
            }
        });
        // The order SMS travels as a TitleHolder event, the same event type the browser test uses
        // for a code.
        QEventBus.getEventBus().post(new LocationBridge.TitleHolder(
                "【美团】您购买的“老北京涮肉双人套餐”券码：1234 5678 9012，订单号：88776655，有效期至2030-12-31。"));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !db.loadAllOrder().isEmpty();
            }
        });
        // The first stored order must carry the product title, the order number and the order type
        // parsed from the SMS.
        Order order = db.loadAllOrder().get(0);
        assertEquals("老北京涮肉双人套餐", order.getTitleName());
        assertEquals("88776655", order.getOrderNum());
        assertEquals("团购", order.getOrderType());
    }

    /** The daily alarm (10:00, every day) reminds of an order that ends tomorrow and marks an expired one used. */
    @Test
    public void dailyAlarmRemindsOfOrders() throws Exception {
        ((QihooApplication) app).onAppReady();
        // onAppReady is what schedules the alarm that is read here.
        android.app.AlarmManager am = (android.app.AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
        java.util.Calendar at = java.util.Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // The trigger is checked at 10 o'clock in local time, and the interval of 86400000 ms is
        // exactly 24 hours.
        assertEquals(10, at.get(java.util.Calendar.HOUR_OF_DAY));
        assertEquals(86400000L, alarm.getIntervalMs());
        java.util.Calendar tomorrow = java.util.Calendar.getInstance();
        tomorrow.add(java.util.Calendar.DATE, 1);
        final OrderDBHelper db = OrderDBHelper.getInstance(app);
        db.deleteAllOrder(); // the database outlives a test
        // Validity dates are yyyy-MM-dd strings; tomorrow's date makes this order the one to
        // remind of.
        db.saveOrder(order("双人火锅套餐", new java.text.SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime())));
        // A long-past date makes this order the one to be marked used.
        db.saveOrder(order("过期洗车券", "2001-01-01"));
        // Sending the alarm's PendingIntent runs the daily job at once instead of waiting for
        // 10:00.
        alarm.operation.send();
        final android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Both effects must hold together: exactly one notification, and exactly one order
                // marked used.
                return shadowOf(nm).getAllNotifications().size() == 1 && db.queryOrdersByIfUsed(true, null).size() == 1;
            }
        });
        assertTrue(String.valueOf(shadowOf(nm).getAllNotifications().get(0).tickerText).contains("双人火锅套餐"));
        assertEquals("过期洗车券", db.queryOrdersByIfUsed(true, null).get(0).getTitleName());
        // Orders are removed again, because the database outlives the test.
        db.deleteAllOrder();
    }

    /**
     * Builds an unused order with only a title and a validity date, which are the fields the alarm
     * test relies on.
     */
    private static Order order(String title, String validTime) {
        Order o = new Order();
        o.setTitleName(title);
        o.setValidTime(validTime);
        o.setIsUsed(false);
        return o;
    }

    /** An openapp:// qmap URL goes through the plugin stand-in and ProxyActivity to NavigationActivity. */
    @Test
    public void openappUrlOpensNavigationPlugin() throws Exception {
        StartApp.device(); // the plugin process comes up when its service starts; uptime past the repeat-tap window
        final String url = "openapp://com.qihoo.msearch.qmap/navigate?from=test";
        // openUrl returns true when it takes the URL; the plugin then starts ProxyActivity from
        // the application context.
        assertTrue(new SchemeUrlHandler().openUrl(app, url, null));
        final Intent[] proxy = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                proxy[0] = shadowOf(app).getNextStartedActivity();
                return proxy[0] != null;
            }
        });
        assertEquals(ProxyActivity.class.getName(), proxy[0].getComponent().getClassName());
        // create() alone is enough for ProxyActivity to forward the intent to NavigationActivity.
        Robolectric.buildActivity(ProxyActivity.class, proxy[0]).create();
        Intent nav = shadowOf(app).getNextStartedActivity();
        assertNotNull(nav);
        assertEquals(NavigationActivity.class.getName(), nav.getComponent().getClassName());
        // The navigation screen receives the original openapp URL unchanged as its data.
        assertEquals(url, nav.getDataString());
    }

    /**
     * Opens the browser through its 360around URI, runs the looper so the page load is issued, and
     * returns the screen's WebView.
     */
    private WebView openBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("360around://com.qihoo.around.browser?url=" + Uri.encode(url)));
        BrowerActivity activity = Robolectric.buildActivity(BrowerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return find(activity.getWindow().getDecorView(), WebView.class);
    }

    /** The page calls a bridge handler (window.AroundBridge.call), as the bridge script does. */
    private static void pageCalls(WebView web, String handler, String data, String callbackId) throws Exception {
        // This is the same reflective call as in the first test. Idling afterwards lets the
        // handler's work posted to the main looper run before the caller asserts.
        Object entry = shadowOf(web).getJavascriptInterface("AroundBridge");
        Method call = entry.getClass().getMethod("call", String.class, String.class, String.class);
        call.setAccessible(true);
        call.invoke(entry, handler, data, callbackId);
        shadowOf(Looper.getMainLooper()).idle();
    }


    /**
     * Depth-first, parent before children; returns the first match in child order, or null when
     * none of the tree is of that type.
     */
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

    /**
     * The deadline is 10 s of wall-clock time. Sleeping 50 ms between rounds lets server and
     * worker threads progress, and the condition is still checked once after the deadline before
     * the AssertionError.
     */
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
