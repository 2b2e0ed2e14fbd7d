/*
 * Chrome client for the settings web page that opens new-window requests in an AroundActivity,
 * passing the link under the hit test, instead of creating a window.
 */
package com.qihoo.around.activity;

import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.qihoo.around.util.IntentLauncher;

/**
 * 新窗口请求改为在AroundActivity中打开
 *
 */
class SettingWebChromeClient extends WebChromeClient {
    final SettingWebInfoActivity activity;

    SettingWebChromeClient(SettingWebInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg)
    {
        WebView.HitTestResult result = view.getHitTestResult();
        String linkUrl = result.getExtra();
        // With a link URL it launches and returns true; with none it returns false and declines
        // the new window, so nothing opens.
        if (!TextUtils.isEmpty(linkUrl)) {
            IntentLauncher launcher = new IntentLauncher(activity);
            launcher.setTargetClass(AroundActivity.class)
                    .putExtra("url", linkUrl)
                    .start();
            return true;
        }
        return false;
    }
}
