// Stands in for the shake-for-luck servers (m.portal.example/mhtml/yaoyiyao/ and
// api.search.example/active/lucky/dealtimes). Each request names the device (userid or wid) and
// its token tk = md5(device id + sign_salt of profile.properties); a wrong token is answered
// errno 1. function.html counts the device's shakes (the count request carries "userid") and answers
// {"errno":0,"data":{"times":n},"url":<award page>} (ShakeActivity.onServerResponse loads "url");
// dealtimes takes a shared award (answered {"errno":0}, the app only logs it); the shake and
// award pages themselves are a one-line HTML page.
package com.qihoo.around.localserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ShakeHandler implements HttpHandler {

    /** device id -> shakes counted. */
    final Map<String, AtomicInteger> shakes = new ConcurrentHashMap<String, AtomicInteger>();

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, List<String>> q = Util.query(ex);
        String device = Util.param(q, "userid", Util.param(q, "wid", ""));
        JsonObject o = new JsonObject();
        if (path.equals("/mhtml/yaoyiyao/function.html") || path.equals("/active/lucky/dealtimes")) {
            if (device.length() == 0 || !ProfileHandler.md5(device + ProfileHandler.signSalt()).equals(Util.param(q, "tk", ""))) {
                o.addProperty("errno", 1);
                o.addProperty("errmsg", "bad token");
            } else if (path.startsWith("/active/")) {
                o.addProperty("errno", 0);
            } else {
                shakes.putIfAbsent(device, new AtomicInteger());
                JsonObject data = new JsonObject();
                AtomicInteger n = shakes.get(device);
                data.addProperty("times", q.containsKey("userid") ? n.incrementAndGet() : n.get());
                o.addProperty("errno", 0);
                o.add("data", data);
                o.addProperty("url", "http://m.portal.example/mhtml/yaoyiyao/award.html?id=" + URLEncoder.encode(device, "UTF-8"));
            }
            Util.json(ex, o);
        } else if (path.startsWith("/mhtml/yaoyiyao/")) {
            Util.send(ex, 200, "text/html", "<html><head><title>摇一摇</title></head><body></body></html>");
        } else {
            Util.notFound(ex);
        }
    }
}
