// Stand-in for the Weibo SDK's com.sina.weibo.sdk.auth.WeiboAuth (share SDK, not served). Plain:
// there is no Weibo account to sign in to, so anthorize() reports back to the listener (on the
// main thread) as authorised, with a local token ("access_token", "expires_in" seconds, "uid").
package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class WeiboAuth {
    private final String appKey;

    public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
    }

    public void anthorize(final WeiboAuthListener listener) {
        if (listener == null) {
            return;
        }
        final Bundle values = new Bundle();
        values.putString("access_token", "local-" + appKey + "-" + System.currentTimeMillis());
        values.putString("expires_in", "86400");
        values.putString("uid", "0");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(values);
            }
        });
    }
}
