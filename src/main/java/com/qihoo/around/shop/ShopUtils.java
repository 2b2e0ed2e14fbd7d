package com.qihoo.around.shop;

import com.qihoo.around._public.network.PushHelper;
import com.qihoo.around.config.ShenbianUrls;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Links of a shop's detail page: the brand's other branches, the error report page, and the
 * source parameters a partner page (e.g. a ticket seller) is opened with.
 */
public class ShopUtils {

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    public static String buildBrandUrl(String brandName) {
        return ShenbianUrls.MAP_HOST + "/onebox/?type=brand&brand=" + encode(brandName) + "&src=360around";
    }

    public static String buildErrorReportUrl(String pguid) {
        return ShenbianUrls.MAP_HOST + "/onebox/?type=error&pguid=" + encode(pguid) + "&src=360around";
    }

    /** Appends src=tag and ref=ref (each only when given). */
    public static String appendSourceParams(String url, String tag, String ref) {
        if (tag != null && tag.length() > 0) {
            url = PushHelper.appendQuery(url, "src=" + encode(tag));
        }
        if (ref != null && ref.length() > 0) {
            url = PushHelper.appendQuery(url, "ref=" + encode(ref));
        }
        return url;
    }
}
