package com.qihoo.around._public.http;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.qihoo.around._public.util.DeviceIdUtil;
import com.qihoo.around._public.util.Md5Utils;
import com.qihoo.around.config.AppConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's cookies, kept in the WebView cookie store so that the in-app pages and the native
 * requests share them: the account's Q and T cookies on the sites that take them, the device's
 * wid and guid, and the signs (sn) that the order and favourite requests carry.
 */
public class CookieMgr {

    /** Sites that read the account cookies. */
    private static final String[] USER_DOMAINS = {"360.cn", "so.com", "haosou.com", "haoso.com"};

    /** Cookies of one site by name. */
    public static class CookieMap extends HashMap<String, String> {
    }

    private static CookieManager manager() {
        CookieManager cm = CookieManager.getInstance();
        cm.setAcceptCookie(true);
        return cm;
    }

    private static void setCookie(String domain, String name, String value) {
        String url = "http://" + domain;
        if (TextUtils.isEmpty(value)) {
            manager().setCookie(url, name + "=; domain=." + domain + "; path=/; expires=Thu, 01 Jan 1970 00:00:00 GMT");
        } else {
            manager().setCookie(url, name + "=" + value + "; domain=." + domain + "; path=/");
        }
    }

    private static void flush() {
        try {
            manager().flush();
        } catch (Throwable ignored) {
        }
    }

    /** Cookies the store holds for a site ("so.com", "haosou.com", ...). */
    public static CookieMap getCookieMap(Context context, String domain) {
        CookieMap map = new CookieMap();
        String cookies;
        try {
            cookies = manager().getCookie("http://" + domain);
        } catch (Throwable e) {
            return map;
        }
        if (TextUtils.isEmpty(cookies)) {
            return map;
        }
        for (String pair : cookies.split(";")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String name = pair.substring(0, eq).trim();
            String value = pair.substring(eq + 1).trim();
            if (!TextUtils.isEmpty(value)) {
                map.put(name, value);
            }
        }
        return map;
    }

    /** Puts cookies (as taken by getCookieMap) back on a site. */
    public static void setCookies(Context context, String domain, CookieMap cookies) {
        if (cookies == null) {
            return;
        }
        for (Map.Entry<String, String> e : cookies.entrySet()) {
            setCookie(domain, e.getKey(), e.getValue());
        }
        flush();
    }

    /** Sets the account's Q and T cookies on every account site; empty values log out. */
    public static void setUserCenterCookie(Context context, String q, String t) {
        for (String domain : USER_DOMAINS) {
            setCookie(domain, "Q", q);
            setCookie(domain, "T", t);
        }
        flush();
    }

    /** The Q and T cookies, or null when the user is not logged in. */
    public static CookieMap getUserCenterCookie(Context context) {
        HashMap<String, String> qt = getQTCookie(context);
        if (TextUtils.isEmpty(qt.get("Q")) || TextUtils.isEmpty(qt.get("T"))) {
            return null;
        }
        CookieMap map = new CookieMap();
        map.putAll(qt);
        return map;
    }

    /** {"Q": .., "T": ..}; a cookie that is not set is left out. */
    public static HashMap<String, String> getQTCookie(Context context) {
        HashMap<String, String> result = new HashMap<String, String>();
        CookieMap map = getCookieMap(context, "haosou.com");
        if (map.get("Q") != null) {
            result.put("Q", map.get("Q"));
        }
        if (map.get("T") != null) {
            result.put("T", map.get("T"));
        }
        return result;
    }

    /** Gives the sites the device id (wid). */
    public static void setWidCookie(Context context) {
        String wid = DeviceIdUtil.getWid(context);
        for (String domain : USER_DOMAINS) {
            setCookie(domain, "wid", wid);
        }
        flush();
    }

    /** {"guid": ..}: the site's guid cookie, made from the device id the first time. */
    public static HashMap<String, String> getGuidCookie(Context context) {
        HashMap<String, String> result = new HashMap<String, String>();
        String guid = getCookieMap(context, "haosou.com").get("guid");
        if (TextUtils.isEmpty(guid)) {
            guid = Md5Utils.md5(DeviceIdUtil.getDeviceId(context) + "guid");
            for (String domain : USER_DOMAINS) {
                setCookie(domain, "guid", guid);
            }
            flush();
        }
        result.put("guid", guid);
        return result;
    }

    /** Sign of an order request: md5 of the params sorted by name ("k=v&k=v") and the salt. */
    public static String getMaoyanSn(Map<String, String> params) {
        List<String> keys = new ArrayList<String>(params.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            String value = params.get(key);
            sb.append(key).append('=').append(value == null ? "" : value);
        }
        sb.append(AppConfig.SIGN_SALT);
        return Md5Utils.md5(sb.toString());
    }

    /** Sign of a favourite-add request: the same sign over pguid, type, coupon id, Q, T, guid and wid. */
    public static String getAddFavorSn(Context context, String pguid, int type, String couponId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pguid", pguid == null ? "" : pguid);
        params.put("type", String.valueOf(type));
        params.put("coupon_id", couponId == null ? "" : couponId);
        HashMap<String, String> qt = getQTCookie(context);
        params.put("q", qt.get("Q") == null ? "" : qt.get("Q"));
        params.put("t", qt.get("T") == null ? "" : qt.get("T"));
        params.putAll(getGuidCookie(context));
        params.put("wid", DeviceIdUtil.getWid(context));
        return getMaoyanSn(params);
    }
}
