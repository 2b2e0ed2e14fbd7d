// Stand-in for the QQ open SDK's com.tencent.tauth.Tencent (share SDK, not served). Plain: there is
// no QQ client to hand the share to, so a share call is accepted and reported back to its
// listener as complete (on the main thread), with the Bundle it was given as the response.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Tencent {
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        report(params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        report(params, listener);
    }

    private static void report(final Bundle params, final IUiListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(params);
            }
        });
    }
}
