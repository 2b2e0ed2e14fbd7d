/*
 * Shows the order center as a web page inside a bridge web view, under a header whose back area
 * walks the page history before closing. onCreate installs chrome and web clients that report back
 * to this activity, injects scripts, sets empty user-center cookie values when logged out, then
 * loads a fixed order page. A ReloadEvent only sets a flag, and the next onResume consumes it to
 * finish the activity. A StopEvent halts loading and marks the shared web state inactive.
 */
package com.qihoo.around.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.around.R;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.events.WebViewBridge;
import com.qihoo.around._public.http.CookieMgr;
import com.qihoo.around._public.session.GlobalState;
import com.qihoo.around.jsInterface.InjdectJs;
import com.qihoo.around.jsInterface.NaviChromeClient;
import com.qihoo.around.mywebview.BridgeChromeClient;
import com.qihoo.around.mywebview.BridgeWebViewClient;
import com.qihoo.around.mywebview.MyBridgeWebView;
import com.qihoo.around.mywebview.PageProgressView;
import com.qihoo.around.mywebview.state.WebStateManager;
import com.qihoo.around.view.webview.CommonWebviewClient;

public class OrderActivity extends BaseActivity implements View.OnClickListener, BridgeChromeClient.PageListener,
		BridgeWebViewClient.WebViewCallback {
	private MyBridgeWebView webView;
	private RelativeLayout backLayout;
	private TextView titleView;
	/**
	 * Set by ReloadEvent and reset in onResume; it starts false so the unboxing there always has a
	 * value.
	 */
	private Boolean shouldFinishOnResume = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		QEventBus.getEventBus().register(this);
		initViews();

		PageProgressView progressView = (PageProgressView) findViewById(R.id.order_activity_progress);
		NaviChromeClient chromeClient = new NaviChromeClient(this);
		// Both clients report titles to this activity, but onReceivedTitle is empty, so the header
		// keeps the string set in initViews.
		chromeClient.setDelegatedOnReceiveTitle(this);
		webView.setWebChromeClient(chromeClient);
		CommonWebviewClient webViewClient = new CommonWebviewClient(webView, this);
		webViewClient.setReceiveTitleDelegate(this);
		webView.setWebViewClient(webViewClient);
		webView.setScrollBarShow(false);
		InjdectJs.InjectAllJsNode(this, webView.getWebview());

		if (!GlobalState.isLoggedIn()) {
			// Runs before the first load, so a logged-out session opens the page with empty cookie
			// values.
			CookieMgr.setUserCenterCookie(this, "", "");
		}
		webView.loadUrl("https://m.orders-service.example/orders/#scene=order_center");
	}

	private void initViews() {
		webView = (MyBridgeWebView) this.findViewById(R.id.order_activity_webview);
		backLayout = (RelativeLayout) this.findViewById(R.id.backlayout);
		titleView = (TextView) this.findViewById(R.id.title);
		titleView.setText(R.string.my_orders);
		backLayout.setOnClickListener(this);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {

	}

	@Override
	public void onPageFinished(WebView view, String url) {
	}

	@Override
	public void onPageUpdated(WebView view, String url) {
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// Page start, finish, update and title callbacks do nothing; only an error changes state,
		// by marking the wrapper as failed.
		if (webView != null) {
			webView.setLoadFailed(true);
		}
	}

	@Override
	public void onReceivedTitle(WebView webView, String title) {

	}

	@Override
	public void onResume() {
		if (webView != null) {
			webView.onResume();
		}
		// The web view is resumed first even when finishing, and the flag is cleared so one event
		// causes one finish.
		if (shouldFinishOnResume) {
			shouldFinishOnResume = false;
			finish();
		}
		super.onResume();
	}

	@Override
	public void onDestroy() {
		webView.destroy();
		QEventBus.getEventBus().unregister(this);
		super.onDestroy();
	}

	public void onEventMainThread(WebViewBridge.ReloadEvent event) {
		if (event != null) {
			// Finishing is deferred to the next onResume, for example when the user returns from
			// another screen.
			shouldFinishOnResume = true;
		}
	}

	public void onEventMainThread(WebViewBridge.StopEvent stopEvent) {
		if (stopEvent != null && webView != null) {
			webView.stopLoading();
			// Besides halting this page, it marks the shared web state inactive.
			WebStateManager.getInstance().setActive(false);
		}
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.backlayout: {
			// The header back area goes through onBackPressed, so it behaves like the hardware
			// back key.
			this.onBackPressed();
			break;
		}

		}
	}

	@Override
	public void onBackPressed() {
		// The wrapper is told first; with history it steps back one page and stays open, otherwise
		// it calls onExit and finishes, and a null web view finishes directly.
		if (webView != null) {
			webView.onBackPressed();
			if (webView.canGoBack()) {
				webView.goBack();
				return;
			} else {
				webView.onExit();
			}
		}
		this.finish();
	}

}
