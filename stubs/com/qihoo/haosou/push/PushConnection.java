// Stand-in for the maker's push library class com.qihoo.haosou.push.PushConnection (not in the
// tree). The real one keeps a socket to the maker's push server; this one polls the push host over
// HTTP, so the local push-server replacement can serve it:
//   GET http://<host>/push/poll?qid=<qid>&product=<product>&since=<last id>
// answers a JSON array [{"id":<long>,"type":<long>,"content":"<message JSON>"}, ...] (may be empty;
// the server may hold the request until messages arrive). The first good answer calls
// OnConnectedToServer; each message calls OnMessageArrived(type, content) on the polling thread.
package com.qihoo.haosou.push;

import android.content.Context;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PushConnection {

    public interface Callback {
        void OnMessageArrived(long msgType, String msgContent);

        void OnConnectedToServer();
    }

    static final long RETRY_MS = 30 * 1000L;

    private final Context context;
    private final Callback callback;
    private volatile Thread poller;

    public PushConnection(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    /** Starts polling; false when the arguments are missing or a connection is already running. */
    public synchronized boolean connect(final String qid, final String product, final String host) {
        if (qid == null || host == null || poller != null) {
            return false;
        }
        Thread t = new Thread("PushConnection") {
            @Override
            public void run() {
                poll(this, qid, product, host);
            }
        };
        t.setDaemon(true);
        poller = t;
        t.start();
        return true;
    }

    public synchronized void disconnect() {
        Thread t = poller;
        poller = null;
        if (t != null) {
            t.interrupt();
        }
    }

    void poll(Thread self, String qid, String product, String host) {
        boolean connected = false;
        long since = 0;
        while (poller == self) {
            try {
                String url = new Uri.Builder().scheme("http").encodedAuthority(host).path("/push/poll")
                        .appendQueryParameter("qid", qid)
                        .appendQueryParameter("product", product == null ? "" : product)
                        .appendQueryParameter("since", String.valueOf(since)).build().toString();
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(10 * 1000);
                conn.setReadTimeout(90 * 1000);
                try {
                    if (conn.getResponseCode() != 200) {
                        throw new java.io.IOException("push poll: HTTP " + conn.getResponseCode());
                    }
                    JSONArray messages = new JSONArray(read(conn.getInputStream()));
                    if (!connected) {
                        connected = true;
                        callback.OnConnectedToServer();
                    }
                    for (int i = 0; i < messages.length() && poller == self; i++) {
                        JSONObject m = messages.getJSONObject(i);
                        since = Math.max(since, m.optLong("id", since));
                        callback.OnMessageArrived(m.optLong("type"), m.optString("content", null));
                    }
                    if (messages.length() > 0) {
                        continue;
                    }
                } finally {
                    conn.disconnect();
                }
            } catch (Exception e) {
                connected = false;
            }
            try {
                Thread.sleep(RETRY_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    static String read(InputStream in) throws java.io.IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
