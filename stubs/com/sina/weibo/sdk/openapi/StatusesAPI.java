// Stand-in for the Weibo SDK's com.sina.weibo.sdk.openapi.StatusesAPI (share SDK, not served).
// Plain: a post is not sent anywhere; it reports back to the listener (on the main thread) as
// posted, or as a WeiboException when there is no access token or no text.
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class StatusesAPI {
    private final String accessToken;

    public StatusesAPI(Context context, String appKey, String accessToken) {
        this.accessToken = accessToken;
    }

    public void update(String content, RequestListener listener) {
        report(content, listener);
    }

    public void upload(String content, Bitmap bitmap, RequestListener listener) {
        report(content, listener);
    }

    private void report(final String content, final RequestListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(accessToken)) {
                    listener.onWeiboException(new WeiboException("no access token"));
                } else if (TextUtils.isEmpty(content)) {
                    listener.onWeiboException(new WeiboException("empty status"));
                } else {
                    listener.onComplete("{\"text\":" + org.json.JSONObject.quote(content) + "}");
                }
            }
        });
    }
}
