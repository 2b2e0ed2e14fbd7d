// Stands in for nothing of its own: shared request/response helpers of the local server
// replacements in this package (query parsing, the caller's user, distances, replies).
package com.qihoo.around.localserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Util {
    private static final Pattern QID = Pattern.compile("(?:^|[&;\\s])qid=([^&;\\s]+)");

    private Util() {
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** All values of each parameter of the request's query (and of a form body), in order. */
    static Map<String, List<String>> query(HttpExchange ex) throws IOException {
        Map<String, List<String>> map = new LinkedHashMap<String, List<String>>();
        addQuery(map, ex.getRequestURI().getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            addQuery(map, new String(readAll(ex.getRequestBody()), "UTF-8"));
        }
        return map;
    }

    static void addQuery(Map<String, List<String>> map, String raw) {
        if (raw == null || raw.length() == 0) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            List<String> list = map.get(k);
            if (list == null) {
                list = new ArrayList<String>();
                map.put(k, list);
            }
            list.add(v);
        }
    }

    /** The last value of a parameter, or def when it is missing or empty. */
    static String param(Map<String, List<String>> q, String key, String def) {
        List<String> list = q.get(key);
        if (list == null) {
            return def;
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).trim().length() > 0) {
                return list.get(i).trim();
            }
        }
        return def;
    }

    static int intParam(Map<String, List<String>> q, String key, int def) {
        try {
            return Integer.parseInt(param(q, key, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static double doubleParam(Map<String, List<String>> q, String key) {
        try {
            return Double.parseDouble(param(q, key, "NaN"));
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /**
     * The caller's user id: the qid inside the Q value ("u=name&qid=N&t=.."), taken from the "q"
     * header, the Q cookie or the "q" parameter; null when there is none.
     */
    static String user(HttpExchange ex, Map<String, List<String>> q) {
        List<String> candidates = new ArrayList<String>();
        String header = ex.getRequestHeaders().getFirst("q");
        if (header != null) {
            candidates.add(header);
        }
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        if (cookies != null) {
            for (String line : cookies) {
                for (String c : line.split(";")) {
                    c = c.trim();
                    if (c.startsWith("Q=")) {
                        candidates.add(c.substring(2));
                    }
                }
            }
        }
        String p = param(q, "q", null);
        if (p != null) {
            candidates.add(p);
        }
        for (String c : candidates) {
            for (int i = 0; i < 2; i++) {
                Matcher m = QID.matcher(c);
                if (m.find()) {
                    return m.group(1);
                }
                c = decode(c);
            }
        }
        return null;
    }

    /** Metres between two (longitude, latitude) points. */
    static double distance(double x1, double y1, double x2, double y2) {
        double r = 6371000;
        double dLat = Math.toRadians(y2 - y1);
        double dLng = Math.toRadians(x2 - x1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(y1)) * Math.cos(Math.toRadians(y2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }

    static void json(HttpExchange ex, Object json) throws IOException {
        send(ex, 200, "application/json", String.valueOf(json));
    }

    static void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, "text/plain", "not found: " + ex.getRequestURI().getPath());
    }
}
