package com.qihoo.around._public.util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * URL helpers: query parameters, whether a string is a web URL, and the words of a search page.
 */
public class StringUtils {

    /** The decoded value of a query parameter, or null. */
    public static String getQueryParam(String url, String key) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            Uri uri = Uri.parse(url);
            if (uri.isHierarchical()) {
                String v = uri.getQueryParameter(key);
                if (v != null) {
                    return v;
                }
            }
            // "#search/list/keyword=..&.." pages keep their parameters in the fragment
            String fragment = uri.getEncodedFragment();
            if (fragment != null) {
                for (String part : fragment.split("[&/?]")) {
                    int eq = part.indexOf('=');
                    if (eq > 0 && part.substring(0, eq).equals(key)) {
                        return Uri.decode(part.substring(eq + 1));
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /** True for http(s) URLs. */
    public static boolean isUrl(String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        String lower = s.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /**
     * The search words of a search or map-search page ("q" of a search result page, "keyword"
     * of a map list), or null for any other page.
     */
    public static String getSearchWord(String url) {
        if (!isUrl(url)) {
            return null;
        }
        String word = getQueryParam(url, "q");
        if (TextUtils.isEmpty(word)) {
            word = getQueryParam(url, "keyword");
        }
        return TextUtils.isEmpty(word) ? null : word;
    }

    public static String getSearchKeyword(String url) {
        return getSearchWord(url);
    }
}
