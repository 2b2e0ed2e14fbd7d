/*
 * Extends the app's base chrome client with two hooks. Console messages from pages act as a
 * command channel. Text starting with $web_app#scheme_url: goes to SchemeUrlHandler, and text
 * starting with 360around either posts a login FlagData event or is opened through AppUtil. Both
 * paths share one 2000 ms debounce. A page's popup request gets a throwaway WebView whose first
 * page start is posted as a ConfigData event with its URL, after which that view is stopped and
 * destroyed.
 */
package com.qihoo.around.jsInterface;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qihoo.around._public.events.WebViewBridge;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.launcher.SchemeUrlHandler;
import com.qihoo.around.mywebview.BaseChromeClient;
import com.qihoo.around.util.AppUtil;
import com.qihoo.haosou.msearchpublic.util.Logger;

public class NaviChromeClient extends BaseChromeClient {
	public NaviChromeClient(Activity activity) {
		super();
		mActivity = activity;
	}
	
	@Override
	public void onConsoleMessage(String message, int lineNumber,
			String sourceID) {
		try {
			if (!TextUtils.isEmpty(message)) {
				Logger.debug("message = " + message);
				// The full message, prefix included, is passed to handleSchemeUrl.
				if (message.startsWith("$web_app#scheme_url:")) {
					// The debounce is shared with the 360around branch because mLastTime is a
					// single field. For example, a scheme message at 5000 ms blocks a 360around
					// message at 6000 ms, while other console text never touches it.
					long nowTime = SystemClock.uptimeMillis();
					if (nowTime - mLastTime < 2000) {
						return;
					} else {
						mLastTime = nowTime;
					}
					
					SchemeUrlHandler utils = new SchemeUrlHandler();
					utils.handleSchemeUrl(mActivity, message);
				} else if (message.startsWith("360around")) {
					long nowTime = SystemClock.uptimeMillis();
					if (nowTime - mLastTime < 2000) {
						return;
					} else {
						mLastTime = nowTime;
					}
					
					// Any 360around message containing com.qihoo.around.login raises the login
					// event instead of launching an intent.
					if (message.contains("com.qihoo.around.login")) {
						QEventBus.getEventBus().post(new WebViewBridge.FlagData(true));
					} else {
						AppUtil.startIntentUrl(mActivity, message);
					}
				}
			}
		} catch (Exception e) {
			Logger.error("NaviChromeClient: " + e.getMessage());
		}
	}
	
	@Override
    public boolean onCreateWindow(final WebView view, boolean dialog,
            boolean userGesture, Message resultMsg) {
        // The popup is never shown: its client catches the first load, so the URL leaves as an
        // event instead of loading in the new view.
        WebView newWebView = new WebView(view.getContext());
        newWebView.setWebViewClient(new WebViewClient(){
        	@Override
        	public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        		// Exceptions and Errors from tearing the view down inside its own callback are
        		// caught and ignored.
        		try {
        		    QEventBus.getEventBus().post(new WebViewBridge.ConfigData(url, false, "", false, false));
        	        webView.stopLoading();
        	        webView.clearHistory();
        	        webView.destroy();
        		}catch(Exception e) {
        			
        		}catch(Error r){
        			
        		}
        	}
        });
        // resultMsg.obj carries the WebViewTransport; setting the view and sending the message
        // completes the window request, and returning true reports that a window was created.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(newWebView);
        resultMsg.sendToTarget();
        return true;
    }

	private Activity mActivity;
	/**
	 * Uptime in ms of the last console command accepted by the debounce; it starts at 0.
	 */
	private long mLastTime;
}
