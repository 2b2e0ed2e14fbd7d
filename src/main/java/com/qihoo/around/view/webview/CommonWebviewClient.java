/*
 * Routes WebView page events for a MyBridgeWebView, showing that view's error overlay when the
 * network is down and passing page start, title and finish events to an optional delegate.
 * onPageStarted checks connectivity first; when offline it shows the overlay and skips both the
 * superclass handler and the delegate. Connection-type load errors show the overlay only if no
 * network is available, and every error still reaches the superclass. The delegate is set after
 * construction and may stay null, so each call to it is null-checked.
 */
package com.qihoo.around.view.webview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qihoo.around._public.util.NetworkUtil;
import com.qihoo.around.mywebview.BridgeWebViewClient;
import com.qihoo.around.mywebview.MyBridgeWebView;
import com.qihoo.around.mywebview.network.NetworkState;

public class CommonWebviewClient extends BridgeWebViewClient {

	/**
	 * Wrapper that owns the error overlay; the superclass receives only the inner WebView taken
	 * from it.
	 */
	private MyBridgeWebView webView;
	private DelegatedOnReceiveTitle receiveTitleDelegate;
	private boolean pageLoadEnabled = true;

	public CommonWebviewClient(MyBridgeWebView webView, Activity context) {
		super(webView.getWebview(), context);
		this.webView = webView;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		Context context = view.getContext();
		NetworkState networkState = NetworkState.getInstance(context);
		// When offline, this page start is not passed on, so neither the bridge superclass nor the
		// delegate learns that the page began.
		if (networkState.isNetworkUnavailable()) {
			webView.setErrorViewVisible(true);
		} else {
			webView.setErrorViewVisible(false);
			super.onPageStarted(view, url, favicon);
			if (receiveTitleDelegate != null) {
				receiveTitleDelegate.onPageStarted(view, url, favicon);
			}
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return super.shouldOverrideUrlLoading(view, url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// Only these connection-related codes can raise the overlay; any other code falls to
		// default and goes straight to the superclass.
		switch (errorCode) {
		case WebViewClient.ERROR_UNKNOWN:
		case WebViewClient.ERROR_HOST_LOOKUP:
		case WebViewClient.ERROR_PROXY_AUTHENTICATION:
		case WebViewClient.ERROR_CONNECT:
		case WebViewClient.ERROR_IO:
		case WebViewClient.ERROR_TIMEOUT:
		case WebViewClient.ERROR_UNSUPPORTED_SCHEME:
		case WebViewClient.ERROR_BAD_URL: {
			// If the network is up, for example on a DNS failure for one host, the overlay stays
			// hidden and only the WebView's own error handling applies.
			if (!NetworkUtil.isNetworkAvailable(view.getContext())) {
				webView.setErrorViewVisible(true);
			}
			break;
		}
		default:
			break;
		}
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (receiveTitleDelegate != null) {
			// The title is read after the superclass has handled the finish, and it is reported
			// before onPageFinished so the delegate already has it when the finish arrives.
			receiveTitleDelegate.onReceivedTitle(view, view.getTitle());
			receiveTitleDelegate.onPageFinished(view, url);
		}
	}

	public void setReceiveTitleDelegate(DelegatedOnReceiveTitle delegate) {
		this.receiveTitleDelegate = delegate;
	}

	/**
	 * Callbacks the client forwards; a delegate receives none of them while it is unset.
	 */
	public interface DelegatedOnReceiveTitle {
		public void onReceivedTitle(WebView view, String title);

		public void onPageStarted(WebView view, String url, Bitmap favicon);

		public void onPageFinished(WebView webView, String url);
	}
}
