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

    /** Starts (once) the replacement on port 80 with the test data, and signs the test user in. */
    public static RebateServer start() throws Exception {
        if (server == null) {
            server = new RebateServer(FanbuTestServer.class.getResourceAsStream("/fanbu/rebate_data.json")).start(80);
        }
        GlobalState.setContext(RuntimeEnvironment.getApplication());
        GlobalState.setAccount(account(ME, "tester"));
        return server;
    }

    public static QihooAccount account(String qid, String name) {
        return new QihooAccount(name, qid, "u=" + name + "&qid=" + qid, "t" + qid, true, null);
    }

    /** Lets the main looper and the request threads run until done() holds (at most ~10 s). */
    public static boolean idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
            if (done.call()) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }
}
