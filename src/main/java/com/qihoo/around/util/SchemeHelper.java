package com.qihoo.around.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.events.WebViewBridge;
import com.qihoo.around._public.launcher.SchemeUrlHandler;
import com.qihoo.around.config.ShenbianUrls;

import java.util.HashMap;

/**
 * Opens what a search result points at: its own click URL, or the app's POI detail screen.
 */
public class SchemeHelper {

    /**
     * Web and app links go through the event bus (EventRouter: the in-app browser, or the app
     * screen for 360around: links); other schemes (plugins, qatlas:, openapp:) through
     * SchemeUrlHandler.
     */
    public static boolean openSchemeUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("360around")) {
            QEventBus.getEventBus().post(new WebViewBridge.ConfigData(url, false, null, false));
            return true;
        }
        return new SchemeUrlHandler().openUrl(context, url, null);
    }

    public static void launchPoiDetailPage(Context context, String pguid, String keyword, String title,
                                           String address, String cityName, String x, String y,
                                           boolean newTask, HashMap<String, String> params) {
        launchPoiDetailPage(context, pguid, keyword, title, address, cityName, x, y, null, newTask, params);
    }

    /**
     * Starts the detail screen (360around://com.qihoo.around.detail?pguid=..) of a result; extra
     * goes along as its nm parameter, params as further query parameters.
     */
    public static void launchPoiDetailPage(Context context, String pguid, String keyword, String title,
                                           String address, String cityName, String x, String y,
                                           String extra, boolean newTask, HashMap<String, String> params) {
        if (TextUtils.isEmpty(pguid)) {
            return;
        }
        Uri.Builder builder = Uri.parse(ShenbianUrls.getPoiDetailUrl(pguid)).buildUpon();
        if (!TextUtils.isEmpty(extra)) {
            builder.appendQueryParameter("nm", extra);
        }
        if (params != null) {
            for (java.util.Map.Entry<String, String> e : params.entrySet()) {
                builder.appendQueryParameter(e.getKey(), e.getValue());
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, builder.build());
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setPackage(context.getPackageName());
        if (newTask || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception ignored) {
            // no detail screen: nothing to open
        }
    }
}
