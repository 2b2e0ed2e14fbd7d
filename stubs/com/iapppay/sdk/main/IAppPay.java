// Stand-in for the iapppay payment SDK's com.iapppay.sdk.main.IAppPay (payment SDK, not served).
// Billing stand-in: a payment ALWAYS answers unpaid (PAY_UNPAID, no sign value) unless a test's own
// call to setNextResult chose the answer for the next payment. No keys, no network.
package com.iapppay.sdk.main;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iapppay.interfaces.callback.IPayResultCallback;

public class IAppPay {
    public static final int PAY_UNPAID = 4;

    private static int nextCode = PAY_UNPAID;
    private static String nextSign;
    private static String nextInfo = "unpaid";

    public static void init(Context context, int screenType, String appId) {
    }

    public static void startPay(Activity activity, String payInfo, final IPayResultCallback callback, int payType) {
        final int code;
        final String sign;
        final String info;
        synchronized (IAppPay.class) {
            code = nextCode;
            sign = nextSign;
            info = nextInfo;
            nextCode = PAY_UNPAID;
            nextSign = null;
            nextInfo = "unpaid";
        }
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onPayResult(code, sign, info);
            }
        });
    }

    /** For tests only: the answer the next startPay reports (then it is unpaid again). */
    public static synchronized void setNextResult(int resultCode, String signvalue, String resultInfo) {
        nextCode = resultCode;
        nextSign = signvalue;
        nextInfo = resultInfo;
    }
}
