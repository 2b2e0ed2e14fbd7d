// Stands in for the push server (http://md.openapi.example, the host of service.push.PushClient):
// POST /push/send?qid=<qid>&type=<long> with the message JSON as body queues a message for that
// user; GET /push/poll?qid=&product=&since=<last id> (the PushConnection stand-in) answers the
// user's messages after `since` as [{"id","type","content"}], holding the request up to 20 s while
// there are none; GET /push/pic/<name> answers a message picture (picurl) as a PNG.
package com.qihoo.around.localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PushHandler implements HttpHandler {

    private static final long HOLD_MS = 20 * 1000L;

    private final List<Object[]> messages = new ArrayList<Object[]>();

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, List<String>> q = Util.query(ex);
        String qid = Util.param(q, "qid", "");
        String path = ex.getRequestURI().getPath();
        if ("/push/send".equals(path) && "POST".equals(ex.getRequestMethod())) {
            String content = new String(Util.readAll(ex.getRequestBody()), "UTF-8");
            synchronized (this) {
                messages.add(new Object[]{qid, Long.valueOf(Util.param(q, "type", "1")), content});
                notifyAll();
                Util.send(ex, 200, "application/json", "{\"id\":" + messages.size() + "}");
            }
        } else if ("/push/poll".equals(path)) {
            int since = Util.intParam(q, "since", 0);
            JSONArray out = new JSONArray();
            long until = System.currentTimeMillis() + HOLD_MS;
            try {
                synchronized (this) {
                    while (collect(qid, since, out) == 0 && System.currentTimeMillis() < until) {
                        wait(until - System.currentTimeMillis());
                    }
                }
            } catch (InterruptedException | JSONException e) {
                Thread.currentThread().interrupt();
            }
            Util.send(ex, 200, "application/json", out.toString());
        } else if (path.startsWith("/push/pic/") && "GET".equals(ex.getRequestMethod())) {
            // the picture of a message (its picurl): a small solid PNG
            byte[] png = java.util.Base64.getDecoder().decode(PIC_PNG);
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(200, png.length);
            ex.getResponseBody().write(png);
            ex.close();
        } else {
            Util.notFound(ex);
        }
    }

    /** A 48x48 solid red-orange PNG. */
    private static final String PIC_PNG = "iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAIAAADYYG7QAAAAO0lEQVR42u3OQQ0AAAgEoItkBPunMIotnA82ApDpeiVCQkJCQkJCQkJCQkJCQkJCQkJCQkJCQkJCQncWNL3QphWmpMkAAAAASUVORK5CYII=";

    /** Adds the user's messages with an id above since; ids are positions in the queue, from 1. */
    private int collect(String qid, int since, JSONArray out) throws JSONException {
        for (int i = since; i < messages.size(); i++) {
            Object[] m = messages.get(i);
            if (qid.equals(m[0])) {
                out.put(new JSONObject().put("id", i + 1).put("type", m[1]).put("content", m[2]));
            }
        }
        return out.length();
    }
}
