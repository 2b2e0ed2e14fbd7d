package com.qihoo.around.mywebview.handler;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.qihoo.around._public.launcher.SchemeUrlHandler;

/**
 * Web pages stay in the WebView; every other link goes out: the app's own screens (360around:),
 * plugin links (openapp:) through SchemeUrlHandler, intent: links, and phone, SMS, mail and market
 * links to whatever app handles them.
 */
public class DefaultUrlHandler implements UrlHandler {

    @Override
    public boolean handleUrl(WebView view, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("about:")
                || lower.startsWith("javascript:") || lower.startsWith("file:") || lower.startsWith("data:")) {
            return false;
        }
        Context context = view.getContext();
        if (lower.startsWith("openapp://")) {
            return new SchemeUrlHandler().openUrl(context, url, null);
        }
        try {
            Intent intent;
            if (lower.startsWith("intent:")) {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
            } else {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            }
            if (lower.startsWith("360around:")) {
                intent.setPackage(context.getPackageName());
            }
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // nothing handles it: swallow the link rather than show an error page
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
