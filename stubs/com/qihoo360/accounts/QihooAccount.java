/*
 * Stand-in for the account SDK's QihooAccount: one signed-in account as the local sign-in stand-in
 * makes it (account name as typed, qid, Q and T cookies, nickname, avatar and bound phone). The app
 * keeps it as JSON (h() / the JSONObject constructor) and passes it in intents (Parcelable).
 */
package com.qihoo360.accounts;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class QihooAccount implements Parcelable {
    /** account name as the user typed it */
    public String a;
    /** qid */
    public String b;
    /** Q cookie */
    public String c;
    /** T cookie */
    public String d;
    private boolean e;
    private final Map<String, String> f = new HashMap<String, String>();

    public QihooAccount(String account, String qid, String q, String t, boolean active, Map<String, String> extra) {
        a = account;
        b = qid;
        c = q;
        d = t;
        e = active;
        if (extra != null) {
            f.putAll(extra);
        }
    }

    public QihooAccount(JSONObject json) throws JSONException {
        this(json.getString("account"), json.getString("qid"), json.optString("q"), json.optString("t"),
                json.optBoolean("active"), null);
        JSONObject extra = json.optJSONObject("extra");
        if (extra != null) {
            Iterator<String> keys = extra.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                f.put(key, extra.optString(key));
            }
        }
    }

    /** the account is active and holds its Q and T cookies */
    public boolean c() {
        return e && c != null && c.length() > 0 && d != null && d.length() > 0;
    }

    /** user name */
    public String d() {
        return a;
    }

    /** nickname, "" when none is set */
    public String f() {
        return get("nickname");
    }

    /** avatar url, "" when none is set */
    public String g() {
        return get("head_pic");
    }

    public String getPhoneNumber() {
        return get("mobile");
    }

    /** the stand-in's sign-in parts set nickname, head_pic and mobile */
    public void put(String key, String value) {
        f.put(key, value);
    }

    private String get(String key) {
        String v = f.get(key);
        return v == null ? "" : v;
    }

    public JSONObject h() {
        try {
            JSONObject json = new JSONObject();
            json.put("account", a);
            json.put("qid", b);
            json.put("q", c);
            json.put("t", d);
            json.put("active", e);
            json.put("extra", new JSONObject(f));
            return json;
        } catch (JSONException ex) {
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(h().toString());
    }

    public static final Creator<QihooAccount> CREATOR = new Creator<QihooAccount>() {
        @Override
        public QihooAccount createFromParcel(Parcel source) {
            try {
                return new QihooAccount(new JSONObject(source.readString()));
            } catch (JSONException ex) {
                return null;
            }
        }

        @Override
        public QihooAccount[] newArray(int size) {
            return new QihooAccount[size];
        }
    };
}
