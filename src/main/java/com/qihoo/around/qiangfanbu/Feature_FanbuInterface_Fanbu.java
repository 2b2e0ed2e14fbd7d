/*
 * Exposes app actions to page JavaScript under the name __HaoSouFun__ on one SafeWebView. Bridge
 * methods run off the UI thread, so back presses, toasts and reading the page URL are posted to
 * the UI thread. Login state comes from FanbuLoginManager, and isLogin also starts a cookie-based
 * refresh when the user is not logged in. The other methods open the how-to-play or groupon page
 * in a new FanbuWebActivity, or the user, overlay, login or withdraw screens.
 */
package com.qihoo.around.qiangfanbu;

import com.qihoo.around.fanbu.service.ReceiveBusinessService;
import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around.fanbu.config.JsInjectConstants;
import com.qihoo.around.fanbu.eventdefs.FanbuEvents;
import com.qihoo.around.fanbu.fanbu.FanbuLoginManager;
import com.qihoo.around.fanbu.fanbu.FanbuUrlUtils;
import com.qihoo.around.fanbu.fanbu.UserInfoResult;
import com.qihoo.around.fanbu.fanbu.UserManager;
import com.qihoo.around._public.http.CookieMgr;
import com.qihoo.around.fanbu.utils.SharePreferenceHelper;
import com.qihoo.around.fanbu.webview.SafeWebView;
import com.qihoo.around.qiangfanbu.map.OverlayActivity;
import com.qihoo.around.qiangfanbu.photo.UserMeActivity;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.regex.Pattern;

public class Feature_FanbuInterface_Fanbu {

    private SafeWebView      mWebView;

    Activity activity;

    public Feature_FanbuInterface_Fanbu(Activity activity, SafeWebView webView) {
        this.activity = activity;
        mWebView = webView;
        init();
    }

    @android.webkit.JavascriptInterface
    public void goback() {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                activity.onBackPressed();
            }
        });
    }

    @android.webkit.JavascriptInterface
    public void toHowToPlayPage() {
        Intent intent = new Intent(activity, FanbuWebActivity.class);
        intent.putExtra("url", FanbuUrlUtils.getHowToPlayUrl(activity));
        activity.startActivity(intent);
    }

    @android.webkit.JavascriptInterface
    public String getUserInfo() {
        String value = null;
        try {
            if (isInDomain() && isLogin()) {
                UserInfoResult.Data data = FanbuLoginManager.getUserInfo().getData();
                String json = new Gson().toJson(data);

                //如果这时页面中有H5代码调用到这里，则业务方通知服务去拉取提醒消息
                Intent intent = new Intent(activity, ReceiveBusinessService.class).setAction("com.qihoo.fanbu.im.ACTION_NOTIFY_COUNT_OF_UNREAD_MSGS");
                activity.startService(intent);
                value = json;
            }

        } catch (Exception e) {
            Logger.logException(e);
        }
        return value;
    }

    /**
     * WebView.getUrl must run on the UI thread, so the read is wrapped in a FutureTask, posted and
     * awaited with get(); on the UI thread runOnUiThread runs it at once, so the wait ends
     * immediately. Each whitelist entry must match the whole URL, and a null URL is rejected.
     */
    private boolean isInDomain() {
        try {
            FutureTask<String> urlTask = new FutureTask<String>(new Callable<String>() {
                @Override
                public String call() {
                    return mWebView.getUrl();
                }
            });
            activity.runOnUiThread(urlTask);
            String url = urlTask.get();
            if (url == null) {
                return false;
            }
            for (String s : JsInjectConstants.JS_INJECT_URL_WHITELIST_QIHOO) {
                if (Pattern.compile(s).matcher(url).matches()) {
                    return true;
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return false;
    }

    @android.webkit.JavascriptInterface
    public boolean toUserInfoPage() {
        if (isLogin()) {
            Intent intent = new Intent(activity, UserMeActivity.class);
            activity.startActivity(intent);
            return true;
        } else {
            // the bridge thread has no looper: the toast is shown on the UI thread
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "用户未登录", Toast.LENGTH_SHORT).show();
                }
            });
        }
        return false;
    }

    @android.webkit.JavascriptInterface
    public void toOverlayPage() {

        Intent intent = new Intent();
        boolean isFirstInstall = SharePreferenceHelper.getBoolean("FanbuFirstInstall", true);

        boolean hasLogin = isLogin();
        if ((!hasLogin) && isFirstInstall == false) {
            //转到登录页
            Intent loginIntent = new Intent("com.qihoo.haosou.activity.LoginActivity");
            activity.startActivityForResult(loginIntent, 16);
        } else {
            //转到自己页
            intent.setClass(activity, OverlayActivity.class);
            intent.putExtra("tag_has_login", hasLogin);
            activity.startActivity(intent);
        }
    }

    @android.webkit.JavascriptInterface
    public void toGroupOnPage() {
        if (isLogin()) {
            Intent intent = new Intent(activity, FanbuWebActivity.class);
            intent.putExtra("url", FanbuUrlUtils.getMeituanGrouponUrl(activity));
            activity.startActivity(intent);
        } else {
            // the bridge thread has no looper: the toast is shown on the UI thread
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "用户未登录", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @android.webkit.JavascriptInterface
    public boolean isLogin() {
        boolean hasLogin = FanbuLoginManager.getHasLogin();
        UserInfoResult userInfo = FanbuLoginManager.getUserInfo();
        boolean result = hasLogin && userInfo != null && userInfo.getData() != null && userInfo.getData().getQid() != null;
        if (result == false) {
            CookieMgr.CookieMap cookieMap = CookieMgr.getUserCenterCookie(activity);
            if (cookieMap != null) {
                FanbuLoginManager.getUserInfo(activity.getApplicationContext(), cookieMap.get("Q"), cookieMap.get("T"), false, new UserManager.GetUserInfoListener() {
                    @Override
                    public void onGetUserInfo(UserInfoResult result) {
                        if(result != null && result.getQid() != null){
                            QEventBus.getEventBus().post(new FanbuEvents.UpdateLoginState());
                        }
                    }

                    @Override
                    public void onFailer(Exception e) {

                    }
                });
            }
        }
        return result;
    }

    @android.webkit.JavascriptInterface
    public void toWithdrawDeposit() {
        Intent intent = new Intent(activity, WithdrawDepositActivity.class);
        activity.startActivity(intent);

    }


    /**
     * Exposes this object as __HaoSouFun__; a failure is swallowed, leaving the page without this
     * bridge.
     */
    public void init() {

        try {
            mWebView.addJavascriptInterface(this, "__HaoSouFun__");
        } catch (Throwable e) {

        }

    }
}
