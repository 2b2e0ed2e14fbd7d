package com.qihoo.around.fanbu.http;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import java.util.HashMap;

/**
 * The user-centre cookies (Q and T) of the signed-in account in the web view's cookie store, for
 * the hosts of the rebate pages, so that the pages and the JS bridges see the same account.
 */
public class CookieMgr {

    static final String[] USER_CENTER_DOMAINS = {
            "rebate-service.example", "pages-host.example", "geo-portal.example"
    };

    /** Cookie name to value. */
    public static class CookieMap extends HashMap<String, String> {
        private static final long serialVersionUID = 1L;
    }

    public static void setUserCenterCookie(Context context, String q, String t) {
        for (String domain : USER_CENTER_DOMAINS) {
            setCookie(context, domain, "Q", q);
            setCookie(context, domain, "T", t);
        }
    }

    /** The Q and T cookies of the rebate host, or null when no account cookie is set. */
    public static CookieMap getUserCenterCookie(Context context) {
        String cookies = CookieManager.getInstance().getCookie("http://" + USER_CENTER_DOMAINS[0] + "/");
        if (TextUtils.isEmpty(cookies)) {
            return null;
        }
        CookieMap map = new CookieMap();
        for (String pair : cookies.split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
        if (TextUtils.isEmpty(map.get("Q")) || TextUtils.isEmpty(map.get("T"))) {
            return null;
        }
        return map;
    }

    public static void setCookie(Context context, String domain, String name, String value) {
        CookieManager cm = CookieManager.getInstance();
        cm.setAcceptCookie(true);
        cm.setCookie("http://" + domain + "/", name + "=" + (value == null ? "" : value)
                + "; domain=" + domain + "; path=/");
        cm.flush();
    }
}
