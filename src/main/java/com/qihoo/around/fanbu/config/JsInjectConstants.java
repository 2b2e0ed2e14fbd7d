package com.qihoo.around.fanbu.config;

/**
 * Pages that may call the rebate JS bridges (__HaosouApp__, __HaoSouFun__): the rebate pages,
 * the rebate API host and the order portal. Each entry is a regular expression matched against the
 * whole page URL.
 */
public class JsInjectConstants {

    public static final String[] JS_INJECT_URL_WHITELIST_QIHOO = {
            "^https?://([a-z0-9-]+\\.)*pages-host\\.example(:\\d+)?(/.*)?$",
            "^https?://([a-z0-9-]+\\.)*rebate-service\\.example(:\\d+)?(/.*)?$",
            "^https?://([a-z0-9-]+\\.)*geo-portal\\.example(:\\d+)?(/.*)?$",
    };
}
