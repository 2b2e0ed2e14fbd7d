/*
 * Stand-in for the account SDK's SSO account manager: the device's list of signed-in accounts. It
 * is the local store behind the whole sign-in stand-in: accounts are made from the name the user
 * typed, kept (with a salted hash of their password, and the name's qid, which outlives a
 * sign-out) in the app's SharedPreferences, and given fresh Q/T cookies at each sign-in (Q is
 * "u=<name>&qid=<qid>&t=<random>", T random). No key is held and no server is contacted.
 */
package com.qihoo360.accounts.sso.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.qihoo360.accounts.QihooAccount;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class k {
    private static final String PREFS = "qihoo360_accounts_sso";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static k instance;

    private final Context app;
    private final SharedPreferences prefs;

    private k(Context app) {
        this.app = app;
        prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The from id and keys are the caller's; the stand-in needs none of them. */
    public static synchronized k a(Context context, String from, String signKey, String cryptKey) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.app != app) {
            instance = new k(app);
        }
        return instance;
    }

    /** Adds the account to the list, or replaces the entry with the same qid, and puts it first. */
    public synchronized void a(QihooAccount account) {
        if (account == null) {
            return;
        }
        List<QihooAccount> list = load();
        remove(list, account.b);
        list.add(0, account);
        save(list);
    }

    /** Removes the account (matched by qid) from the list. */
    public synchronized void b(QihooAccount account) {
        if (account == null) {
            return;
        }
        List<QihooAccount> list = load();
        remove(list, account.b);
        save(list);
    }

    public synchronized QihooAccount[] b() {
        List<QihooAccount> list = load();
        return list.toArray(new QihooAccount[list.size()]);
    }

    /**
     * Signs in with what the user typed. A known name must come with its own password; an unknown
     * name is created (register, or first sign-in). Returns null for a wrong password, or when
     * register is asked for a name that is taken.
     */
    public synchronized QihooAccount login(String name, String password, boolean register) {
        name = name.trim();
        String hash = hash(name, password);
        String stored = prefs.getString("pw_" + name.toLowerCase(), null);
        if (stored != null && (register || !stored.equals(hash))) {
            return null;
        }
        QihooAccount account = byName(name);
        if (account == null) {
            // a name keeps its qid (kept apart from the list, which a sign-out leaves)
            String qid = prefs.getString("qid_" + name.toLowerCase(), null);
            if (qid == null) {
                long next = prefs.getLong("next_qid", 100000001L);
                qid = String.valueOf(next);
                prefs.edit().putLong("next_qid", next + 1).putString("qid_" + name.toLowerCase(), qid).commit();
            }
            account = new QihooAccount(name, qid, "", "", true, null);
            if (name.matches("1[0-9]{10}")) {
                account.put("mobile", name);
            }
        }
        // Q names the user (u=name, qid=qid), as the app's own servers read it; both carry a new token
        account.c = "u=" + Uri.encode(account.a) + "&qid=" + account.b + "&t=" + token();
        account.d = token();
        prefs.edit().putString("pw_" + name.toLowerCase(), hash).commit();
        a(account);
        return account;
    }

    /** The stored account whose Q and T cookies are these, or null. */
    public synchronized QihooAccount byCookie(String q, String t) {
        for (QihooAccount account : load()) {
            if (!TextUtils.isEmpty(q) && q.equals(account.c) && t != null && t.equals(account.d)) {
                return account;
            }
        }
        return null;
    }

    public synchronized QihooAccount byQid(String qid) {
        for (QihooAccount account : load()) {
            if (account.b != null && account.b.equals(qid)) {
                return account;
            }
        }
        return null;
    }

    private QihooAccount byName(String name) {
        for (QihooAccount account : load()) {
            if (account.a != null && account.a.equalsIgnoreCase(name)) {
                return account;
            }
        }
        return null;
    }

    private static void remove(List<QihooAccount> list, String qid) {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).b != null && list.get(i).b.equals(qid)) {
                list.remove(i);
            }
        }
    }

    private List<QihooAccount> load() {
        List<QihooAccount> list = new ArrayList<QihooAccount>();
        try {
            JSONArray array = new JSONArray(prefs.getString("accounts", "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(new QihooAccount(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            // a damaged list reads as empty
        }
        return list;
    }

    private void save(List<QihooAccount> list) {
        JSONArray array = new JSONArray();
        for (QihooAccount account : list) {
            JSONObject json = account.h();
            if (json != null) {
                array.put(json);
            }
        }
        prefs.edit().putString("accounts", array.toString()).commit();
    }

    private static String token() {
        byte[] bytes = new byte[24];
        RANDOM.nextBytes(bytes);
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    private static String hash(String name, String password) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] digest = md.digest((name.toLowerCase() + ":" + password).getBytes("UTF-8"));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
