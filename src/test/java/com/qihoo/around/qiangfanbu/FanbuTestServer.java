package com.qihoo.around.qiangfanbu;

import android.os.Looper;

import com.qihoo.around._public.session.GlobalState;
import com.qihoo.around.fanbu.server.RebateServer;
import com.qihoo360.accounts.QihooAccount;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** The rebate API replacement for the fanbu tests, and the signed-in test user. */
public class FanbuTestServer {

    public static final String ME = "100000001";
    static RebateServer server;

    public static RebateServer server() {
        return server;
    }

    /** Starts the replacement on port 80 afresh with the test data, and signs the test user in. */
    public static RebateServer start() throws Exception {
        if (server != null) {
            server.stop();
        }
        server = new RebateServer(FanbuTestServer.class.getResourceAsStream("/fanbu/rebate_data.json")).start(80);
        GlobalState.setContext(RuntimeEnvironment.getApplication());
        GlobalState.setAccount(account(ME, "tester"));
        // each test has a new application: drop the singletons that hold the previous one
        for (Class<?> c : new Class<?>[]{com.qihoo.around.fanbu.db.ImDbHelper.class,
                com.qihoo.around._public.http.HttpManager.class, com.qihoo.around.fanbu.manager.NetworkManager.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        chat = null;
        return server;
    }

    /** Frees port 80 for the next test class. */
    public static void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Uploads a picture (JPEG body) to the rebate API as another user would. */
    public static org.json.JSONObject uploadAs(String qid, String pathAndQuery, byte[] jpeg) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                "http://rebate-service.example" + pathAndQuery).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "image/jpeg");
        c.setRequestProperty("Q", "qid=" + qid);
        c.getOutputStream().write(jpeg);
        java.util.Scanner sc = new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
        return new org.json.JSONObject(sc.hasNext() ? sc.next() : "{}");
    }

    /** Calls the rebate API as another user would from their phone (form POST, Q header). */
    public static org.json.JSONObject callAs(String qid, String pathAndQuery, String form) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                "http://rebate-service.example" + pathAndQuery).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.setRequestProperty("Q", "qid=" + qid);
        c.getOutputStream().write(form.getBytes("UTF-8"));
        java.io.InputStream in = c.getInputStream();
        java.util.Scanner sc = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A");
        return new org.json.JSONObject(sc.hasNext() ? sc.next() : "{}");
    }

    /** Signs the rebate service in for the account (the profile call) and waits for it. */
    public static void login(final String qid, String name) throws Exception {
        final QihooAccount account = account(qid, name);
        GlobalState.setAccount(account);
        com.qihoo.around.fanbu.fanbu.FanbuLoginManager.setHasLogin(false);
        com.qihoo.around.fanbu.fanbu.FanbuLoginManager.initFanbuAccount(RuntimeEnvironment.getApplication(), account);
        idleUntil(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return com.qihoo.around.fanbu.fanbu.FanbuLoginManager.getHasLogin()
                        && qid.equals(com.qihoo.around.fanbu.fanbu.FanbuLoginManager.getQihooAccount().b);
            }
        });
    }

    /**
     * Runs the chat service as the system would: binds go to it, and the intents the app starts it
     * with are handed to onStartCommand while the looper idles.
     */
    public static com.qihoo.around.fanbu.service.ReceiveBusinessService chatService() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        final com.qihoo.around.fanbu.service.ReceiveBusinessService svc = org.robolectric.Robolectric
                .buildService(com.qihoo.around.fanbu.service.ReceiveBusinessService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(app, com.qihoo.around.fanbu.service.ReceiveBusinessService.class),
                svc.onBind(null));
        chat = svc;
        return svc;
    }

    static com.qihoo.around.fanbu.service.ReceiveBusinessService chat;

    /** Hands the started-service intents meant for the chat service to it. */
    public static void deliverServiceIntents() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        android.content.Intent i;
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            if (chat != null && i.getComponent() != null
                    && i.getComponent().getClassName().equals(com.qihoo.around.fanbu.service.ReceiveBusinessService.class.getName())) {
                chat.onStartCommand(i, 0, 1);
                // one ordered broadcast at a time, as the system delivers them
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    public static QihooAccount account(String qid, String name) {
        return new QihooAccount(name, qid, "u=" + name + "&qid=" + qid, "t" + qid, true, null);
    }

    /** Lets the main looper and the request threads run until done() holds (at most ~10 s). */
    public static boolean idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
            deliverServiceIntents();
            if (done.call()) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }
}
