/*
 * Stand-in for the rebate service's web API (the server behind http://rebate-service.example that
 * the map, chat and profile screens call): a small local server that does the real work on the
 * users and shops of a data file it is given. Users near a place, rob and reward move money between
 * balances, profiles and albums are kept per user, chat messages are stored until the receiver
 * pulls them (or acknowledges them on the IM connection, see ImServer), withdrawals are recorded. Payment QR codes are billing: they stay unpaid unless a
 * test's own call marks one paid (markPaid).
 * Replies are {errno, errmsg, data}. The caller is the qid in the Q header ("...qid=N..."), else the
 * sqid parameter, else the Q header itself.
 */
package com.qihoo.around.fanbu.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class RebateServer {

    static final double NEAR_METRES = 5000;
    static final int SHOP_RADIUS = 2000;
    static final int MAX_VIT = 10;

    private HttpServer server;
    final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
    final List<JSONObject> shops = new ArrayList<JSONObject>();
    final Set<String> robbed = new HashSet<String>();
    final List<JSONObject> robs = new ArrayList<JSONObject>();
    final List<JSONObject> messages = new ArrayList<JSONObject>();
    final Map<String, JSONArray> albums = new HashMap<String, JSONArray>();
    final Map<String, byte[]> images = new HashMap<String, byte[]>();
    final Map<String, JSONObject> qrcodes = new HashMap<String, JSONObject>();
    final Map<String, JSONArray> cashRecords = new HashMap<String, JSONArray>();
    double[] center = {116.397, 39.908};
    long nextId = 1;
    String host = "http://rebate-service.example";
    /** The IM server that pushes the chat messages accepted here, if one runs. */
    ImServer im;

    /** Reads users and shops: {"center":[lng,lat],"users":[...],"shops":[...]}. */
    public RebateServer(InputStream data) throws IOException, JSONException {
        JSONObject root = new JSONObject(new String(readAll(data), "UTF-8"));
        JSONArray c = root.optJSONArray("center");
        if (c != null) {
            center = new double[]{c.getDouble(0), c.getDouble(1)};
        }
        JSONArray us = root.optJSONArray("users");
        for (int i = 0; us != null && i < us.length(); i++) {
            JSONObject u = us.getJSONObject(i);
            users.put(u.getString("qid"), newUser(u.getString("qid"), u));
        }
        JSONArray ss = root.optJSONArray("shops");
        for (int i = 0; ss != null && i < ss.length(); i++) {
            shops.add(ss.getJSONObject(i));
        }
    }

    public synchronized RebateServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** A test's own call: the QR code has been paid at the shop. */
    public synchronized void markPaid(String qrkey) {
        JSONObject qr = qrcodes.get(qrkey);
        if (qr != null) {
            put(qr, "status", 1);
        }
    }

    public synchronized JSONObject user(String qid) {
        return users.get(qid);
    }

    public synchronized List<JSONObject> messages() {
        return new ArrayList<JSONObject>(messages);
    }

    // ---------------------------------------------------------------- request handling

    /** Answers one request; a server shared by several replacements can hand this one its host's requests. */
    public void serve(HttpExchange ex) throws IOException {
        byte[] reply;
        String type = "application/json; charset=UTF-8";
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = parse(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> form = ct != null && ct.startsWith("application/x-www-form-urlencoded")
                    ? parse(new String(body, "UTF-8")) : new HashMap<String, String>();
            if (ct != null && ct.startsWith("multipart/form-data") && ct.contains("boundary=")) {
                body = filePart(body, ct.substring(ct.indexOf("boundary=") + 9));
            }
            if (path.startsWith("/img/")) {
                byte[] img;
                synchronized (this) {
                    img = images.get(path.substring(5));
                }
                if (img == null) {
                    ex.sendResponseHeaders(404, -1);
                    ex.close();
                    return;
                }
                reply = img;
                type = "image/jpeg";
            } else {
                String caller = caller(ex.getRequestHeaders().getFirst("Q"), q.get("sqid"));
                JSONObject result;
                synchronized (this) {
                    result = route(path, q, form, body, caller);
                }
                reply = result.toString().getBytes("UTF-8");
            }
        } catch (Exception e) {
            reply = err(500, String.valueOf(e)).toString().getBytes("UTF-8");
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, reply.length);
        OutputStream out = ex.getResponseBody();
        out.write(reply);
        out.close();
    }

    JSONObject route(String path, Map<String, String> q, Map<String, String> form, byte[] body, String caller)
            throws JSONException {
        if (path.equals("/api/fanbu/activeOnline")) {
            return new JSONObject().put("status", new JSONObject().put("success", true))
                    .put("lottery_state", new JSONObject().put("activity_online", false));
        }
        if (caller == null || caller.length() == 0) {
            return err(1001, "请先登录");
        }
        JSONObject me = users.get(caller);
        if (me == null) {
            me = newUser(caller, new JSONObject());
            users.put(caller, me);
        }
        String loc = form.containsKey("loc") ? form.get("loc") : q.get("loc");
        if (loc != null && loc.contains(",")) {
            String[] p = loc.split(",");
            me.put("loc", new JSONArray().put(Double.parseDouble(p[0])).put(Double.parseDouble(p[1])));
        }
        if (path.equals("/api/fanbu/getData")) {
            return getData(q, me);
        } else if (path.equals("/api/fanbu/action")) {
            return "rob".equals(q.get("type")) ? rob(me, q.get("qid")) : reward(me, form);
        } else if (path.equals("/api/fanbu/needCaptcha")) {
            return ok(new JSONObject().put("need", false));
        } else if (path.equals("/api/fanbu/updateUserInfo")) {
            return updateUser(me, q.get("type"), form, body);
        } else if (path.equals("/api/fanbu/photoAlbum")) {
            return album(me, q, body);
        } else if (path.equals("/api/fanbu/dealtimes")) {
            if ("share".equals(q.get("type"))) {
                me.put("share_add", me.optInt("share_add") + 1);
                setVit(me, Math.min(MAX_VIT, me.optInt("vit") + 1));
            }
            return ok(new JSONObject().put("vit", me.optInt("vit")));
        } else if (path.equals("/api/fanbu/robList")) {
            JSONArray list = new JSONArray();
            for (JSONObject r : robs) {
                if (r.getString("to").equals(me.getString("qid"))) {
                    JSONObject robber = users.get(r.getString("from"));
                    list.put(new JSONObject().put("id", r.getString("id")).put("type", 1)
                            .put("amount", Math.round(r.getDouble("amount") * 100)).put("time", r.getLong("time"))
                            .put("user_info", brief(robber)));
                }
            }
            return ok(new JSONObject().put("list", list).put("hasmore", 0));
        } else if (path.equals("/api/fanbu/QRcode")) {
            return qrcode(me, form);
        } else if (path.equals("/api/fanbu/orderState")) {
            JSONObject qr = qrcodes.get(form.get("qrkey"));
            return qr == null ? err(2, "二维码不存在") : ok(new JSONObject().put("status", qr.optInt("status")));
        } else if (path.equals("/api/fanbu/cashBind")) {
            me.put("cash_account", form.get("account"));
            return ok(new JSONObject());
        } else if (path.equals("/api/fanbu/cashQualify")) {
            return ok(new JSONObject().put("money", money(me, "private_account")).put("account", me.optString("cash_account", "")));
        } else if (path.equals("/api/fanbu/cashCommit")) {
            double m = Double.parseDouble(form.get("money"));
            if (m <= 0 || m > money(me, "private_account")) {
                return err(3, "余额不足");
            }
            setMoney(me, "private_account", money(me, "private_account") - m);
            records(me).put(new JSONObject().put("money", m).put("account", form.get("account"))
                    .put("status", 0).put("create_time", now()).put("update_time", now()));
            return ok(new JSONObject());
        } else if (path.equals("/api/fanbu/cashRecord")) {
            return new JSONObject().put("errno", 0).put("data", records(me));
        } else if (path.equals("/api/fanbu/im/send")) {
            String id = "m" + (nextId++);
            JSONObject msg = new JSONObject().put("id", id).put("from", me.getString("qid"))
                    .put("to", form.get("to")).put("text", form.get("text")).put("time", now()).put("received", false);
            messages.add(msg);
            if (im != null) {
                im.push(msg);
            }
            return ok(msg);
        } else if (path.equals("/api/fanbu/im/pull")) {
            JSONArray list = new JSONArray();
            for (JSONObject m : messages) {
                if (m.getString("to").equals(me.getString("qid")) && !m.getBoolean("received")) {
                    list.put(m);
                }
            }
            return new JSONObject().put("errno", 0).put("data", list);
        } else if (path.equals("/api/fanbu/im/received")) {
            for (JSONObject m : messages) {
                if (m.getString("id").equals(form.get("id")) && m.getString("to").equals(me.getString("qid"))) {
                    m.put("received", true);
                }
            }
            return ok(new JSONObject());
        }
        return err(404, "unknown api " + path);
    }

    JSONObject getData(Map<String, String> q, JSONObject me) throws JSONException {
        String[] types = String.valueOf(q.get("types")).split(",");
        JSONObject all = new JSONObject();
        for (String t : types) {
            Object section;
            if (t.equals("profile")) {
                section = me;
            } else if (t.equals("vicinityUser") || t.equals("nearbyUser")) {
                section = nearUsers(me);
            } else if (t.equals("nearbyGroupon")) {
                section = nearShops(me);
            } else if (t.equals("nearbyDr")) {
                section = shopList(me);
            } else if (t.equals("photoAlbum")) {
                String qid = q.containsKey("qid") ? q.get("qid") : me.getString("qid");
                JSONArray a = album(qid);
                section = new JSONObject().put("count", a.length()).put("data", a);
            } else if (t.equals("userInfo")) {
                JSONObject u = users.get(q.get("qid"));
                if (u == null) {
                    return err(4, "用户不存在");
                }
                section = brief(u);
            } else {
                return err(5, "unknown type " + t);
            }
            if (types.length == 1) {
                return ok(section);
            }
            all.put(t, section);
        }
        return ok(all);
    }

    JSONObject nearUsers(JSONObject me) throws JSONException {
        JSONArray list = new JSONArray();
        double[] here = loc(me);
        for (JSONObject u : users.values()) {
            if (u == me || distance(here, loc(u)) > NEAR_METRES) {
                continue;
            }
            JSONObject d = new JSONObject(u.toString());
            d.put("is_robed", robbed.contains(me.getString("qid") + ">" + u.getString("qid")) ? 1 : 0);
            d.put("amount", String.format(Locale.US, "%.2f", money(u, "share_account")));
            d.put("spreader_info", new JSONObject().put("spreader_qid", ""));
            list.put(d);
        }
        return new JSONObject().put("data", list).put("filter", true);
    }

    JSONObject nearShops(JSONObject me) throws JSONException {
        JSONArray list = new JSONArray();
        double[] here = loc(me);
        for (JSONObject s : shops) {
            JSONArray l = s.getJSONArray("loc");
            if (distance(here, new double[]{l.getDouble(0), l.getDouble(1)}) <= NEAR_METRES) {
                list.put(s);
            }
        }
        return new JSONObject().put("data", list).put("groupmax_radius", SHOP_RADIUS).put("filter", true);
    }

    /** The shop list screen's form: nearest first, with the distance in metres, in one batch. */
    JSONObject shopList(JSONObject me) throws JSONException {
        double[] here = loc(me);
        List<JSONObject> near = new ArrayList<JSONObject>();
        for (JSONObject s : shops) {
            JSONArray l = s.getJSONArray("loc");
            double d = distance(here, new double[]{l.getDouble(0), l.getDouble(1)});
            if (d <= NEAR_METRES) {
                near.add(new JSONObject(s.toString()).put("x", l.getDouble(0)).put("y", l.getDouble(1))
                        .put("distance", (int) d).put("end_state", 1));
            }
        }
        java.util.Collections.sort(near, new java.util.Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return a.optInt("distance") - b.optInt("distance");
            }
        });
        JSONArray list = new JSONArray();
        for (JSONObject s : near) {
            list.put(s);
        }
        return new JSONObject().put("total", list.length()).put("count", list.length()).put("end_state", 1).put("data", list);
    }

    /** One rob per pair: a tenth of the other's share money (at least 0.01) for one stamina. */
    JSONObject rob(JSONObject me, String qid) throws JSONException {
        JSONObject other = users.get(qid);
        if (other == null) {
            return err(4, "用户不存在");
        }
        if (me.optInt("vit") <= 0) {
            return err(6001, "没有体力了");
        }
        String key = me.getString("qid") + ">" + qid;
        if (robbed.contains(key)) {
            return err(6002, "已经抢过了");
        }
        double share = money(other, "share_account");
        double amount = Math.min(share, Math.max(0.01, Math.round(share * 10) / 100.0));
        if (amount <= 0) {
            return err(6003, "他的饭补被抢光了");
        }
        robbed.add(key);
        setMoney(other, "share_account", share - amount);
        setMoney(me, "private_account", money(me, "private_account") + amount);
        addToday(me, amount);
        setVit(me, me.optInt("vit") - 1);
        robs.add(new JSONObject().put("id", "r" + (nextId++)).put("from", me.getString("qid")).put("to", qid)
                .put("amount", amount).put("time", now()));
        return ok(new JSONObject().put("amount", String.format(Locale.US, "%.2f", amount))
                .put("times", me.optInt("vit")).put("improve_add", me.optInt("improve_add"))
                .put("share_add", me.optInt("share_add")));
    }

    /** The giver pays the amount; the receiver gets half of it as pocket money. */
    JSONObject reward(JSONObject me, Map<String, String> form) throws JSONException {
        JSONObject other = users.get(form.get("qid"));
        double amount = Double.parseDouble(String.valueOf(form.get("amount")));
        if (other == null) {
            return err(4, "用户不存在");
        }
        if (amount <= 0 || amount > money(me, "private_account")) {
            return err(6004, "饭补余额不足");
        }
        setMoney(me, "private_account", money(me, "private_account") - amount);
        setMoney(other, "private_account", money(other, "private_account") + Math.round(amount * 50) / 100.0);
        return ok(new JSONObject().put("amount", amount));
    }

    JSONObject updateUser(JSONObject me, String type, Map<String, String> form, byte[] body) throws JSONException {
        if ("name".equals(type)) {
            me.put("name", form.get("name"));
        } else if ("sex".equals(type)) {
            me.put("sex", form.get("sex"));
        } else if ("avatar".equals(type)) {
            me.put("avatar", storeImage(body));
            return ok(new JSONObject().put("avatar", me.getString("avatar")));
        }
        return ok(new JSONObject().put("name", me.optString("name")).put("sex", me.optString("sex")));
    }

    JSONObject album(JSONObject me, Map<String, String> q, byte[] body) throws JSONException {
        JSONArray a = album(me.getString("qid"));
        if ("del".equals(q.get("action"))) {
            for (int i = 0; i < a.length(); i++) {
                if (a.getJSONObject(i).getString("id").equals(q.get("img_id"))) {
                    a.remove(i);
                    break;
                }
            }
            return ok(new JSONObject().put("name", me.optString("name")).put("sex", me.optString("sex")));
        }
        JSONObject photo = new JSONObject().put("id", "p" + (nextId++)).put("img_url", storeImage(body));
        a.put(photo);
        return ok(photo);
    }

    JSONObject qrcode(JSONObject me, Map<String, String> form) throws JSONException {
        double m = Double.parseDouble(String.valueOf(form.get("m")));
        if (m <= 0 || m > money(me, "private_account") + 0.001) {
            return err(6004, "饭补余额不足");
        }
        setMoney(me, "private_account", money(me, "private_account") - m);
        String key = "q" + (nextId++);
        qrcodes.put(key, new JSONObject().put("qid", me.getString("qid")).put("money", m).put("status", 0));
        return ok(new JSONObject().put("qrkey", key).put("qrcode", QR_PNG));
    }

    // ---------------------------------------------------------------- data helpers

    JSONObject newUser(String qid, JSONObject from) throws JSONException {
        JSONObject u = new JSONObject();
        u.put("qid", qid);
        u.put("name", from.optString("name", ""));
        u.put("avatar", from.optString("avatar", ""));
        u.put("sex", from.optString("sex", ""));
        u.put("tel", from.optString("tel", ""));
        JSONArray l = from.optJSONArray("loc");
        u.put("loc", l != null ? l : new JSONArray().put(center[0]).put(center[1]));
        u.put("valid", 1);
        u.put("improve_add", 0);
        u.put("share_add", 0);
        u.put("today_add", "0.00");
        u.put("total_add", "0.00");
        u.put("account", new JSONObject()
                .put("private_account", String.format(Locale.US, "%.2f", from.optDouble("private_account", 0)))
                .put("share_account", String.format(Locale.US, "%.2f", from.optDouble("share_account", 0))));
        setVit(u, from.optInt("vit", MAX_VIT));
        return u;
    }

    JSONObject brief(JSONObject u) throws JSONException {
        return new JSONObject().put("qid", u.getString("qid")).put("name", u.optString("name"))
                .put("avatar", u.optString("avatar")).put("tel", u.optString("tel")).put("sex", u.optString("sex"));
    }

    void setVit(JSONObject u, int vit) throws JSONException {
        u.put("vit", vit);
        u.getJSONObject("account").put("vit", String.valueOf(vit));
    }

    static double money(JSONObject u, String field) {
        try {
            return Double.parseDouble(u.getJSONObject("account").optString(field, "0"));
        } catch (Exception e) {
            return 0;
        }
    }

    static void setMoney(JSONObject u, String field, double value) throws JSONException {
        u.getJSONObject("account").put(field, String.format(Locale.US, "%.2f", Math.max(0, value)));
    }

    static void addToday(JSONObject u, double amount) throws JSONException {
        u.put("today_add", String.format(Locale.US, "%.2f", Double.parseDouble(u.optString("today_add", "0")) + amount));
        u.put("total_add", String.format(Locale.US, "%.2f", Double.parseDouble(u.optString("total_add", "0")) + amount));
    }

    JSONArray album(String qid) {
        JSONArray a = albums.get(qid);
        if (a == null) {
            a = new JSONArray();
            albums.put(qid, a);
        }
        return a;
    }

    JSONArray records(JSONObject me) throws JSONException {
        JSONArray r = cashRecords.get(me.getString("qid"));
        if (r == null) {
            r = new JSONArray();
            cashRecords.put(me.getString("qid"), r);
        }
        return r;
    }

    String storeImage(byte[] jpeg) {
        String name = "i" + (nextId++) + ".jpg";
        images.put(name, jpeg);
        return host + "/img/" + name;
    }

    double[] loc(JSONObject u) {
        JSONArray l = u.optJSONArray("loc");
        return l == null ? center : new double[]{l.optDouble(0), l.optDouble(1)};
    }

    /** Metres between two [lng, lat] points (haversine). */
    static double distance(double[] a, double[] b) {
        double r = 6371000, dLat = Math.toRadians(b[1] - a[1]), dLng = Math.toRadians(b[0] - a[0]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a[1]))
                * Math.cos(Math.toRadians(b[1])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(h));
    }

    static String caller(String qHeader, String sqid) {
        if (qHeader != null) {
            for (String part : qHeader.split("&")) {
                if (part.startsWith("qid=")) {
                    return part.substring(4);
                }
            }
        }
        if (sqid != null && sqid.length() > 0) {
            return sqid;
        }
        return qHeader;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static JSONObject ok(Object data) throws JSONException {
        return new JSONObject().put("errno", 0).put("errmsg", "").put("data", data);
    }

    static JSONObject err(int errno, String msg) {
        try {
            return new JSONObject().put("errno", errno).put("errmsg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static void put(JSONObject o, String k, int v) {
        try {
            o.put(k, v);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, String> parse(String query) throws IOException {
        Map<String, String> m = new HashMap<String, String>();
        if (query == null) {
            return m;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                m.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return m;
    }

    /** The bytes of the uploaded file in a multipart form (the part with a filename). */
    static byte[] filePart(byte[] body, String boundary) throws IOException {
        String text = new String(body, "ISO-8859-1");
        String delim = "--" + boundary.replace("\"", "");
        for (String part : text.split(java.util.regex.Pattern.quote(delim))) {
            int head = part.indexOf("\r\n\r\n");
            if (head > 0 && part.substring(0, head).contains("filename=")) {
                String data = part.substring(head + 4);
                if (data.endsWith("\r\n")) {
                    data = data.substring(0, data.length() - 2);
                }
                return data.getBytes("ISO-8859-1");
            }
        }
        return body;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** A 1x1 PNG: the picture of a payment QR code (the shop's scanner is not part of the app). */
    static final String QR_PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";
}
