// Stands in for the account profile server (https://profile.example/live/*): the signed-in user's
// bound phone number, the SMS verification code sent to a number, and binding the number with that
// code. The user is the qid of the Cookie "Q=u=<name>&qid=<qid>&t=..;T=..;" the quc screens send.
package com.qihoo.around.localserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ProfileHandler implements HttpHandler {

    /** user -> bound number. */
    private final Map<String, String> phones = new ConcurrentHashMap<String, String>();
    /** user -> {number, code} waiting for set-phone. */
    private final Map<String, String[]> pending = new ConcurrentHashMap<String, String[]>();
    private final SecureRandom random = new SecureRandom();

    /** Number -> the last code "sent" to it, kept JVM-wide so a test can read the SMS. */
    static final String SMS_KEY = "com.qihoo.around.localserver.sms";

    @SuppressWarnings("unchecked")
    static Map<String, String> sms() {
        synchronized (System.getProperties()) {
            Object m = System.getProperties().get(SMS_KEY);
            if (!(m instanceof Map)) {
                m = new ConcurrentHashMap<String, String>();
                System.getProperties().put(SMS_KEY, m);
            }
            return (Map<String, String>) m;
        }
    }

    /** The last verification code sent to a number (what the user reads in the SMS), or null. */
    public static String sentCode(String mobile) {
        return sms().get(mobile);
    }

    /** The salt the client signs with (the server's own copy, data/profile.properties). */
    static String signSalt() throws IOException {
        java.util.Properties p = new java.util.Properties();
        java.io.InputStream in = LocalServers.openData("profile.properties");
        try {
            p.load(in);
        } finally {
            in.close();
        }
        return p.getProperty("sign_salt", "");
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, List<String>> q = Util.query(ex);
        String path = ex.getRequestURI().getPath();
        if (!"/live/get-phoneinfo".equals(path) && !"/live/get-vc".equals(path) && !"/live/set-phone".equals(path)) {
            Util.notFound(ex);
            return;
        }
        String user = Util.user(ex, q);
        if (user == null) {
            Util.json(ex, reply(1001, "未登录"));
            return;
        }
        if ("/live/get-phoneinfo".equals(path)) {
            String src = Util.param(q, "src", "");
            String ts = Util.param(q, "ts", "");
            if (!md5(src + ts + signSalt()).equals(Util.param(q, "sign", ""))) {
                Util.json(ex, reply(1002, "签名错误"));
                return;
            }
            String phone = phones.get(user);
            JsonObject o = reply(0, "");
            JsonObject data = new JsonObject();
            data.addProperty("phone", phone != null);
            data.addProperty("phone_data", phone == null ? "" : phone);
            o.add("data", data);
            Util.json(ex, o);
        } else if ("/live/get-vc".equals(path)) {
            String mobile = Util.param(q, "mobile", "");
            if (!mobile.matches("1[0-9]{10}")) {
                Util.json(ex, reply(1003, "手机号码不正确"));
                return;
            }
            String code = String.format("%06d", random.nextInt(1000000));
            pending.put(user, new String[]{mobile, code});
            sms().put(mobile, code);
            Util.json(ex, reply(0, ""));
        } else {
            String[] p = pending.get(user);
            if (p == null || !p[1].equals(Util.param(q, "vc", ""))) {
                Util.json(ex, reply(1004, "验证码错误"));
                return;
            }
            pending.remove(user);
            phones.put(user, p[0]);
            JsonObject o = reply(0, "");
            JsonObject data = new JsonObject();
            data.addProperty("phone", true);
            data.addProperty("phone_data", p[0]);
            o.add("data", data);
            Util.json(ex, o);
        }
    }

    static JsonObject reply(int errno, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("errno", errno);
        o.addProperty("errmsg", msg);
        o.addProperty("time", (int) (System.currentTimeMillis() / 1000));
        return o;
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
