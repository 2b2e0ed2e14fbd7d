/*
 * Forwards a shake from the sensor to doShake, posted through the WebView so it runs on that
 * view's UI thread; shakes with no WebView are dropped.
 */
package com.qihoo.around.activity;

import com.qihoo.around.util.ShakeSensor;

/**
 * 摇一摇回调，在WebView线程上执行摇动处理
 *
 */
class ShakeCallback implements ShakeSensor.ShakeListener {
    final ShakeActivity activity;

    ShakeCallback(ShakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShake() {
        if (activity.webView != null) {
            activity.webView.post(new ShakeCallbackRunnable(this));
        }
    }
}
