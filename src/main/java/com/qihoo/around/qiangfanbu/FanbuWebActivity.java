/*
 * Shows web pages in up to two SafeWebView instances stacked in one container: a groupon view,
 * used when the intent's url equals FanbuUrlUtils' groupon URL, and a general view for every other
 * page. Links followed in the groupon view open in the general view, which hides it. Back presses
 * walk urlHistory in the general view, then drop that view to show the groupon view again. JS
 * bridges are attached at each page start and finish, and pages are told about resume and pause.
 * Login requests from pages arrive as LoginFromH5 events between onCreate's register and
 * onDestroy's unregister.
 */
package com.qihoo.around.qiangfanbu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.qihoo.around._public._interface._ILoginListener;
import com.qihoo.around._public.session.GlobalState;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around.fanbu.R;
import com.qihoo.around.fanbu.activities.BaseActivity;
import com.qihoo.around.fanbu.eventdefs.FanbuEvents;
import com.qihoo.around.fanbu.fanbu.FanbuUrlUtils;
import com.qihoo.around._public.http.CookieMgr;
import com.qihoo.around.fanbu.webview.SafeWebView;
import com.qihoo.haosou.msearchpublic.util.Logger;
import com.qihoo360.accounts.QihooAccount;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class FanbuWebActivity extends BaseActivity {

    private static final String sJavaScriptTag = "javascript:";

    private static boolean sIsBawdryError = false;

    private static String sRawErrorPageJs;

    private static String sRawBawdryPageJs;

    private boolean mIsInjectedJS;

    /**
     * The container must be looked up before the launch intent goes to onNewIntent, because both
     * load methods add their WebView to it; the launch intent and later intents then share one
     * cookie-and-route path.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QEventBus.getEventBus().register(this);
        setContentView(R.layout.activity_shop_detail);
        fanbu_web_contailer_layout = (RelativeLayout) findViewById(R.id.fanbu_web_contailer_layout);
        fanbu_web_contailer_layout.setBackgroundColor(Color.parseColor("#eeeeee"));
        onNewIntent(getIntent());

    }

    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshWebview(true);
    }

    /**
     * At most one of each exists. The groupon view is created once and afterwards only hidden or
     * shown, while the general view is removed and nulled by loadGrouponWrapper or when goBack
     * returns to the groupon view.
     */
    SafeWebView grouponWebPageWrapper = null;
    SafeWebView webPageWrapper = null;

    final void injectFanbuCanUse() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        refreshWebview(false);
    }

    /**
     * Builds a javascript: URL that calls the page's visibilitychange only if the page defines it,
     * e.g. on resume "...visibilitychange('show')", and sends it to each view that exists; an
     * Error thrown by WebView is logged instead of escaping the lifecycle callback.
     */
    private void refreshWebview(boolean isOnResume) {
        try {
            String onJS = "javascript:if(typeof visibilitychange != 'undefined')" + (isOnResume ?
                    "visibilitychange('show')" :
                    "visibilitychange('hidden')");
            if (grouponWebPageWrapper != null) {
                grouponWebPageWrapper.loadUrl(onJS);
            }
            if (webPageWrapper != null) {
                webPageWrapper.loadUrl(onJS);
            }
        } catch (Error e) {
            Logger.logException(e);
        }
    }

    /**
     * Removes the general view, whose WebView history goes with it while urlHistory keeps its
     * entries, then builds the groupon view on first use and shows it with url.
     */
    private void loadGrouponWrapper(String url) {
        if (webPageWrapper != null) {
            webPageWrapper.setVisibility(View.GONE);
            fanbu_web_contailer_layout.removeView(webPageWrapper);
            webPageWrapper = null;
        }
        if (grouponWebPageWrapper == null) {
            grouponWebPageWrapper = new SafeWebView(this);
            grouponWebPageWrapper.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Every link in the groupon view opens in the general view; returning true
                    // stops the groupon view itself from navigating, so it stays on its first
                    // page.
                    Logger.info("MeituanGroupon", "" + url);
                    loadOtherWebPage(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    inJectJs(grouponWebPageWrapper);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    inJectJs(grouponWebPageWrapper);
                }
            });

            grouponWebPageWrapper.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                    // The prompt is first offered to the groupon view's handleJsInterface; true
                    // means it was consumed, otherwise the default prompt handling runs.
                    if (view != null && view instanceof SafeWebView){
                        if(grouponWebPageWrapper.handleJsInterface(view, url, message, defaultValue, result)){
                            return true;
                        }
                    }
                    return super.onJsPrompt(view, url, message, defaultValue, result);
                }
            });
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            fanbu_web_contailer_layout.addView(grouponWebPageWrapper, layoutParams);
        }
        grouponWebPageWrapper.setVisibility(View.VISIBLE);
        grouponWebPageWrapper.loadUrl(url);
    }

    /**
     * Holds one entry per URL caught by the general view's shouldOverrideUrlLoading; URLs given to
     * loadUrl directly are not recorded. goBack pops one entry per press and reads an empty list
     * as the start of the general view's history.
     */
    List<String> urlHistory = new ArrayList<String>();
    private RelativeLayout fanbu_web_contailer_layout = null;

    /**
     * Creates the general view on first use and hides the groupon view at that moment; later calls
     * only load url into the existing view.
     */
    final void loadOtherWebPage(String url) {
        if (webPageWrapper == null) {
            webPageWrapper = new SafeWebView(this);
            webPageWrapper.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Logger.info("url history shouldoverride", "" + url);
                    urlHistory.add(url);

                    boolean mathSuccess = false;
                    // A completed order sends the page to the user's groupon list instead. 500 ms
                    // later both the WebView history and urlHistory are cleared, so unless more
                    // links are followed the next back press reveals the groupon view or leaves
                    // the activity.
                    if (matchSuccess(url)) {
                        view.loadUrl(FanbuUrlUtils.getMyGrouponUrl());
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                view.clearHistory();
                                urlHistory.clear();
                            }
                        }, 500);
                        mathSuccess = true;
                    }
                    // True keeps the order URL from loading; otherwise WebViewClient's default
                    // (false) lets the view load it.
                    return mathSuccess || super.shouldOverrideUrlLoading(view, url);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    inJectJs((SafeWebView) view);
                    injectFanbuCanUse();
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    inJectJs((SafeWebView) view);
                    injectFanbuCanUse();
                }

                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }
            });

            webPageWrapper.setWebChromeClient(new WebChromeClient() {

                @Override
                public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                    if (view != null && view instanceof SafeWebView) {
                        if(webPageWrapper.handleJsInterface(view, url, message, defaultValue, result)){
                            return true;
                        }
                    }
                    return super.onJsPrompt(view, url, message, defaultValue, result);
                }

            });
            if (grouponWebPageWrapper != null) {
                grouponWebPageWrapper.setVisibility(View.GONE);
            }
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            fanbu_web_contailer_layout.addView(webPageWrapper, layoutParams);
        }
        webPageWrapper.loadUrl(url);
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        try {
            QihooAccount mAccount = GlobalState.getAccount();
            CookieMgr.CookieMap qt = new CookieMgr.CookieMap();
            qt.put("Q", mAccount.c);
            qt.put("T", mAccount.d);
            CookieMgr.setCookies(this, "haosou.com", qt);

            CookieMgr.setCookies(this, "so.com", qt);
        } catch (Exception e) {

        }
        try {
            String url = newIntent.getStringExtra("url");
            if (FanbuUrlUtils.getMeituanGrouponUrl(this).equals(url)) {
                loadGrouponWrapper(url);
            } else {
                loadOtherWebPage(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates the three bridge objects for the given view; the two Feature_ classes register
     * themselves in their constructors, as __HaosouApp__ and __HaoSouFun__.
     */
    final void inJectJs(SafeWebView jsWebPageWrapper) {
        new Feature_Haosou_Interface_Fanbu(this, jsWebPageWrapper);
        new Feature_FanbuInterface_Fanbu(this, jsWebPageWrapper);
        new Feature_ImageViewPlugin_Fanbu(jsWebPageWrapper);
        Logger.debug("shang", " inject js interface completely on progress + 注入成功 ");
    }

    /**
     * True for URLs that start with the order prefix and either contain result=success or end with
     * return/credit: ".../order/42?result=success" and ".../order/42/return/credit" both match,
     * and null or empty gives false.
     */
    final boolean matchSuccess(String url) {
        boolean ret = false;
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("http://i.meituan.com/order/") && url.contains("result=success")) {
                ret = true;
            } else if (url.startsWith("http://i.meituan.com/order/") && url.endsWith("return/credit")) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Returns true when the press was handled here. Trace: on the groupon page tap link A, which
     * loadOtherWebPage loads without recording it, then tap B in the general view, which is
     * recorded. The first back pops B and the WebView returns to A. The second finds urlHistory
     * empty and swaps back to the groupon view. The third returns false, so the default back runs.
     */
    private synchronized boolean goBack() {
        boolean ret = true;
        if (webPageWrapper != null) {
            WebBackForwardList backForwardList = webPageWrapper.copyBackForwardList();
            for (int i = 0; i < backForwardList.getSize(); i++) {
                WebHistoryItem current = backForwardList.getItemAtIndex(i);
                Logger.debug("url history ", "origin url " + i + ":" + current.getOriginalUrl());
                Logger.debug("url history" + i, "url: " + i + ":" + current.getUrl());
            }
            if (urlHistory.size() > 0) {
                urlHistory.remove(urlHistory.size() - 1);
                webPageWrapper.goBack();
            } else {
                try {
                    if (grouponWebPageWrapper != null) {
                        webPageWrapper.setVisibility(View.GONE);
                        fanbu_web_contailer_layout.removeView(webPageWrapper);
                        webPageWrapper = null;
                        grouponWebPageWrapper.setVisibility(View.VISIBLE);
                    } else {
                        ret = false;
                    }
                } catch (Exception e) {
                    Logger.logException(e);
                    ret = false;
                }
            }
        } else {
            ret = false;
        }
        return ret;
    }

    @Override
    public void onBackPressed() {
        if (!goBack())
            super.onBackPressed();
    }

    private static final int LOGIN_REQUEST_CODE = 123;

    /**
     * Serves login requests posted by Feature_Haosou_Interface_Fanbu.open; with an account present
     * nothing happens. Otherwise an SSO helper is reached by reflection: static getInstance, then
     * prepare, setListener and doSsoLogin in that order. The listener finishes this activity with
     * RESULT_OK once an account exists. The listed reflection failures are only printed.
     */
    @SuppressWarnings("unchecked")
    public void onEventMainThread(FanbuEvents.LoginFromH5 event) {
        if (event != null) {
            if (GlobalState.getAccount() == null) {
                Class cls = null;
                try {
                    cls = Class.forName("com.qihoo.around.util.SsoHelper");
                    Method mtd_getInstance = cls.getDeclaredMethod("getInstance");
                    mtd_getInstance.setAccessible(true);
                    Object instance = mtd_getInstance.invoke(null);

                    Method prepare = instance.getClass().getDeclaredMethod("prepare");
                    prepare.setAccessible(true);
                    prepare.invoke(instance);

                    Method setListener = instance.getClass().getDeclaredMethod("setListener", _ILoginListener.class);
                    setListener.setAccessible(true);
                    _ILoginListener _iLoginListener = new _ILoginListener() {
                        @Override
                        public void onResult(Object... args) {
                            if (GlobalState.getAccount() != null) {
                                setResult(Activity.RESULT_OK);
                                finish();
                            }
                        }
                    };
                    setListener.invoke(instance, _iLoginListener);

                    Method doSsoLogin = instance.getClass().getDeclaredMethod("doSsoLogin", Context.class);
                    doSsoLogin.invoke(instance, this);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        QEventBus.getEventBus().unregister(this);
    }
}
