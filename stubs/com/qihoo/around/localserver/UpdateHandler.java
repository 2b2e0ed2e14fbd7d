// Stands in for the update/statistics server (http://update.example/shenbian/update.ini): with
// type=update it answers the newest client as key=value lines (version_code, version_name, url,
// force, desc; data/update.ini); the open/install/uninstall counts (other types) are counted and
// answered 200. GET /shenbian/<name> serves the app's data files (sort.json, lifeservice.json,
// first_page.json with its splash picture, ...) from data/shenbian/; 404 for a file it lacks.
package com.qihoo.around.localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class UpdateHandler implements HttpHandler {

    /** type -> reports received. */
    final Map<String, AtomicInteger> counts = new ConcurrentHashMap<String, AtomicInteger>();

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (!"/shenbian/update.ini".equals(path)) {
            if (path.startsWith("/shenbian/") && path.indexOf('/', 10) < 0) {
                dataFile(ex, path.substring(10));
            } else {
                Util.notFound(ex);
            }
            return;
        }
        Map<String, List<String>> q = Util.query(ex);
        String type = Util.param(q, "type", "");
        if ("update".equals(type)) {
            StringBuilder out = new StringBuilder();
            for (String line : LocalServers.readData("update.ini").split("\n")) {
                if (line.trim().length() > 0 && !line.startsWith("#")) {
                    out.append(line.trim()).append('\n');
                }
            }
            Util.send(ex, 200, "text/plain", out.toString());
            return;
        }
        AtomicInteger n = counts.get(type);
        if (n == null) {
            counts.put(type, n = new AtomicInteger());
        }
        Util.send(ex, 200, "text/plain", "count=" + n.incrementAndGet() + "\n");
    }

    /** One of the files in data/shenbian/, as JSON or (.png) a picture; 404 when there is none. */
    private static void dataFile(HttpExchange ex, String name) throws IOException {
        byte[] body;
        try {
            InputStream in = LocalServers.openData("shenbian/" + name);
            try {
                body = Util.readAll(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Util.notFound(ex);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}
