// Stands in for the report collectors the app sends statistics to: the event log
// (stats.example/pstat/plog.php), the push "arrived" receipts (push.example/shenbian/push.htm), the
// car-navigation dots (s.stats.example/mso_app/carnavi.htm) and crash reports
// (report.example/crash.htm). Each report is counted per host and path (readable with count()) and
// answered 200; other paths 404.
package com.qihoo.around.localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class StatsHandler implements HttpHandler {

    static final List<String> PATHS = Arrays.asList(
            "stats.example/pstat/plog.php",
            "push.example/shenbian/push.htm",
            "s.stats.example/mso_app/carnavi.htm",
            "report.example/crash.htm");

    static final String KEY = "com.qihoo.around.localserver.stats";

    @SuppressWarnings("unchecked")
    static Map<String, AtomicInteger> counts() {
        synchronized (System.getProperties()) {
            Object m = System.getProperties().get(KEY);
            if (!(m instanceof Map)) {
                m = new ConcurrentHashMap<String, AtomicInteger>();
                System.getProperties().put(KEY, m);
            }
            return (Map<String, AtomicInteger>) m;
        }
    }

    /** Reports received for "host/path", e.g. "stats.example/pstat/plog.php". */
    public static int count(String hostAndPath) {
        AtomicInteger n = counts().get(hostAndPath);
        return n == null ? 0 : n.get();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
        String key = host + ex.getRequestURI().getPath();
        if (!PATHS.contains(key)) {
            Util.notFound(ex);
            return;
        }
        Util.readAll(ex.getRequestBody());
        Map<String, AtomicInteger> counts = counts();
        synchronized (counts) {
            if (!counts.containsKey(key)) {
                counts.put(key, new AtomicInteger());
            }
        }
        counts.get(key).incrementAndGet();
        Util.send(ex, 200, "text/plain", "ok");
    }
}
