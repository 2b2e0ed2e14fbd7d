/*
 * Shows a web page for a URL that arrives by intent extra or query, by a sticky ConfigDataL event,
 * or from saved state; every path goes through the ConfigDataL handler, which sets the title
 * rules, refreshes the search bar and loads the page or shows the error view when offline. Page
 * callbacks from the bridge clients then refresh the search hint, inject map-plugin and SMS-order
 * scripts and try a login from stored Q/T cookies. Titles received per URL are cached so back
 * navigation can show them again. Leaving goes either to a new push-service activity or to a
 * greeting event, depending on whether the main task is running.
 */
package com.qihoo.around.activity;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.around.QihooApplication;
import com.qihoo.around.R;
import com.qihoo.around._public.session.GlobalState;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.http.CookieMgr;
import com.qihoo.around._public.events.LocationBridge;
import com.qihoo.around._public.events.WebViewBridge;
import com.qihoo.around._public.util.NetworkUtil;
import com.qihoo.around._public.util.StringUtils;
import com.qihoo.around.dispatch.ShareManager;
import com.qihoo.around.event.EventMessages;
import com.qihoo.around.jsInterface.InjdectJs;
import com.qihoo.around.jsInterface.NaviChromeClient;
import com.qihoo.around.mywebview.BridgeChromeClient;
import com.qihoo.around.mywebview.BridgeWebViewClient;
import com.qihoo.around.mywebview.MyBridgeWebView;
import com.qihoo.around.mywebview.PageProgressView;
import com.qihoo.around.mywebview.handler.DefaultUrlHandler;
import com.qihoo.around.mywebview.state.WebStateManager;
import com.qihoo.around.service.order.sms.SmsOrderManager;
import com.qihoo.around.util.BitmapUtils;
import com.qihoo.haosou.msearchpublic.util.Logger;
import com.qihoo.plugin.manifest.ManiFestUpdateHandler;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

@SuppressWarnings("deprecation")
public class BrowerActivity extends BaseActivity implements OnClickListener, BridgeWebViewClient.PageListener,
		BridgeChromeClient.WebViewCallback {

	/**
	 * Bridge web view wrapper; the inner WebView from getWebview() supplies settings, the current
	 * URL and the screenshot for sharing.
	 */
	MyBridgeWebView webView;

	/**
	 * Page URL to the title shown for it, filled by onReceivedTitle and matched by substring in
	 * updateTitleForUrl; cleared whenever the page is left for home.
	 */
	HashMap<String, String> urlTitles = new HashMap<String, String>();

	private TextView titleView;

	private PageProgressView progressView;

	private RelativeLayout backLayout;

	private RelativeLayout cancelLayout;

	private RelativeLayout searchLayout;

	private RelativeLayout shareLayout;

	private TextView searchEdit;

	/**
	 * Set by a config that supplies its own title, so the next onReceivedTitle caches pendingTitle
	 * instead of the page title; reset after that one title.
	 */
	private Boolean titleForced = false;

	private String pendingTitle;

	/**
	 * While true, onReceivedTitle drops incoming titles; set on back navigation, and a FlagDataM
	 * event is the only shown way to set it to false again.
	 */
	private Boolean backPressed = false;

	String bridgeJsName = "WebViewJavascriptBridge.js";

	private ShareManager shareHelper;

	/**
	 * While true, showTitle ignores every update so a caller-supplied title stays; cleared when
	 * going home by back or cancel.
	 */
	private Boolean titleLocked = false;

	/**
	 * Result of isAroundTaskRunning at the last intent: true means the main activity's task is
	 * running, and returnToHome then posts a greeting event instead of starting an activity.
	 */
	private Boolean fromPush = true;

	/**
	 * Lets onDestroy unregister the plugin receiver only after registerPluginReceiver has
	 * registered it.
	 */
	private boolean receiverRegistered = false;

	private com.qihoo360.accounts.a.a.a.f accountCallback = new LoginCallback(this);

	/**
	 * Cookie snapshots for three domains, taken just before sharing and written back in onResume;
	 * each is nulled after restoring so it is applied once.
	 */
	private CookieMgr.CookieMap soCookies = null;
	private CookieMgr.CookieMap haosouCookies = null;
	private CookieMgr.CookieMap haosoCookies = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_browser);
		Intent intent = getIntent();
		initViews();
		// With sticky registration, a ConfigDataL posted before this activity existed still
		// reaches its handler, which removes the sticky event after use.
		QEventBus.getEventBus().registerSticky(this);
		handleIntent(intent, false);
		// After recreation the saved URL is passed through the same handler after the intent URL,
		// so the saved page is the one that ends up loaded; a null saved URL makes the handler
		// show the error view.
		if (savedInstanceState != null) {
			String url = savedInstanceState.getString("url");
			Logger.debug("BrowerActivity savedInstanceState  use:  " + url);
			WebViewBridge.ConfigDataL config = new WebViewBridge.ConfigDataL(url, false, null, false);
			onEventMainThread(config);
		}

	}

	/**
	 * Writes each snapshot from saveCookies back to its domain; domains without a snapshot keep
	 * their current cookies.
	 */
	private void restoreCookies() {
		if (soCookies != null) {
			CookieMgr.setCookies(QihooApplication.getInstance(), "so.com", soCookies);
			soCookies = null;
		}
		if (haosoCookies != null) {
			CookieMgr.setCookies(QihooApplication.getInstance(), "haoso.com", haosoCookies);
			haosoCookies = null;
		}
		if (haosouCookies != null) {
			CookieMgr.setCookies(QihooApplication.getInstance(), "haosou.com", haosouCookies);
			haosouCookies = null;
		}
	}

	private void initViews() {
		progressView = (PageProgressView) findViewById(R.id.progress);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setVisibility(View.GONE);
		// The loading text is written while titleLocked is still false, so it always appears
		// before any caller title.
		showTitle(getResources().getString(R.string.loading_text));
		backLayout = (RelativeLayout) findViewById(R.id.backlayout);
		cancelLayout = (RelativeLayout) findViewById(R.id.cancellayout);
		shareLayout = (RelativeLayout) findViewById(R.id.sharelayout);
		searchLayout = (RelativeLayout) findViewById(R.id.title_location_search_button);
		searchLayout.setBackgroundResource(R.drawable.search_editview_border);
		searchLayout.setOnTouchListener(new SearchTouchListener());
		searchEdit = (TextView) searchLayout.findViewById(R.id.search_view_edit);
		backLayout.setOnClickListener(this);
		cancelLayout.setOnClickListener(this);
		cancelLayout.setVisibility(View.VISIBLE);
		shareLayout.setOnClickListener(this);
		shareLayout.setVisibility(View.VISIBLE);
		webView = (MyBridgeWebView) findViewById(R.id.my_webView);
		// The chrome client hands received titles back to onReceivedTitle, while the web view
		// client reports page start, finish and errors through PageListener.
		NaviChromeClient webViewClient = new NaviChromeClient(this);
		webViewClient.setDelegatedOnReceiveTitle(this);
		webView.setWebChromeClient(webViewClient);
		BridgeWebViewClient contentWebViewClient = new BridgeWebViewClient(webView.getWebview(), this);
		contentWebViewClient.setUrlHandler(new DefaultUrlHandler());
		contentWebViewClient.setPageListener(this);

		webView.setWebViewClient(contentWebViewClient);
		webView.setScrollBarShow(false);
		// Scripts and the wid cookie are set up before any URL is loaded.
		InjdectJs.InjectAllJsNode(this, webView.getWebview());
		CookieMgr.setWidCookie(this);
	}

	/**
	 * Builds one ShareManager on the application context on first use; onDestroy calls this too,
	 * so one is created even if nothing was shared.
	 */
	public ShareManager getShareHelper() {
		if (shareHelper == null) {
			shareHelper = new ShareManager(QihooApplication.getInstance());
		}
		return shareHelper;
	}

	/**
	 * No-op before initViews has found the view and while titleLocked is set.
	 */
	private void showTitle(String title) {
		if (titleView == null) {
			return;
		}
		if (!titleLocked) {
			titleView.setText(title);
		}
	}

	@Override
	public void onDestroy() {
		if (receiverRegistered) {
			unregisterReceiver(pluginReceiver);
		}
		getShareHelper().unbindShareService();
		webView.destroy();
		QEventBus.getEventBus().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onPageStarted(WebView webView, String url, Bitmap favicon) {
		if (webView == null) {
			return;
		}
		registerPluginReceiver();
		if (!TextUtils.isEmpty(url)) {
			String message = StringUtils.getSearchWord(url);
			if (!TextUtils.isEmpty(message)) {
				updateSearchHint(new WebViewBridge.MessageData(true, message));
			} else {
				updateSearchHint(new WebViewBridge.MessageData(false, null));
			}
		}
	}

	@Override
	public void onPageFinished(WebView webView, String url) {
		if (webView == null) {
			return;
		}
		loadOrderUrl();
		registerPluginReceiver();
		if (!TextUtils.isEmpty(url)) {
			String message = StringUtils.getSearchWord(url);
			if (!TextUtils.isEmpty(message)) {
				updateSearchHint(new WebViewBridge.MessageData(true, message));
			} else {
				updateSearchHint(new WebViewBridge.MessageData(false, null));
			}
		}
		loginWithCookies();
	}

	/**
	 * Only when not logged in and both the Q and T cookies are non-empty does it send an account
	 * request with them; replies come on the main looper to accountCallback, and a missing entry
	 * becomes "" so the request is skipped.
	 */
	private void loginWithCookies() {
		if (!GlobalState.isLoggedIn()) {
			HashMap<String, String> map = CookieMgr.getQTCookie(QihooApplication.getInstance());
			String q = "";
			if (TextUtils.isEmpty(map.get("Q"))) {
				q = "";
			} else {
				q = map.get("Q");
			}
			String t = "";
			if (TextUtils.isEmpty(map.get("T"))) {
				t = "";
			} else {
				t = map.get("T");
			}
			if (!TextUtils.isEmpty(q) && !TextUtils.isEmpty(t)) {
				com.qihoo360.accounts.a.a.c.b config = new com.qihoo360.accounts.a.a.c.b("YOUR_CLIENT_ID",
						"YOUR_SIGN_KEY", "YOUR_CRYPT_KEY");
				com.qihoo360.accounts.a.a.r authRequest = new com.qihoo360.accounts.a.a.r(this,
						config,
						Looper.getMainLooper(),
						accountCallback);
				authRequest.a("qihooaccount", q, t, null, "q");
			}
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		if (webView != null) {
			webView.showErrorView(true);
		}
	}

	/**
	 * Non-empty values that are not http or https URLs load nothing but still clear the sticky
	 * event. With event.bold the caller title, or the loading text when it is empty, shows at
	 * once, event.subtitleBold decides whether it locks, and titleForced makes the next received
	 * title be cached as the caller's.
	 */
	public void onEventMainThread(WebViewBridge.ConfigDataL event) {
		// ConfigDataL carries (url, forceUseMyTitle, title, alwaysUseMyTitle) as (title, bold, subtitle, subtitleBold)
		if (event != null && !TextUtils.isEmpty(event.title)) {
			final String url = event.title.trim();
			if (URLUtil.isNetworkUrl(url)) {
				if (event.bold) {
					pendingTitle = event.subtitle;
					showTitle(TextUtils.isEmpty(pendingTitle) ? getResources().getString(R.string.loading_text)
							: pendingTitle);
					titleLocked = event.subtitleBold;
					titleForced = true;
				}
				String message = StringUtils.getSearchWord(event.title);
				if (!TextUtils.isEmpty(message)) {
					updateSearchHint(new WebViewBridge.MessageData(true, message));
				} else {
					updateSearchHint(new WebViewBridge.MessageData(false, null));
				}
				// Offline, the error view replaces the page and nothing is recorded in
				// WebStateManager or loaded.
				if (!NetworkUtil.isNetworkAvailable(QihooApplication.getInstance())) {
					webView.showErrorView(true);
				} else {
					webView.showErrorView(false);
					WebStateManager.getInstance().setUrl(url);
					if (webView != null) {
						Logger.debug("BrowseActivity -------- loadurl :" + url);
						webView.loadUrl(url);
					}
				}
			}
			QEventBus.getEventBus().removeStickyEvent(WebViewBridge.ConfigDataL.class);
		} else if (webView != null) {
			webView.showErrorView(true);
		}
	}

	/**
	 * Enabled data shows the search box in place of share with the decoded word as its hint;
	 * decoding turns "coffee+shop" into "coffee shop", and the replace turns "coffee%2Bshop"
	 * (decoded to "coffee+shop") into "coffee shop" too. An empty word or a failed decode leaves
	 * the app name as the hint.
	 */
	private void updateSearchHint(WebViewBridge.MessageData messageData) {
		if (messageData != null) {
			if (messageData.enabled) {
				searchLayout.setVisibility(View.VISIBLE);
				shareLayout.setVisibility(View.GONE);
				String message = getResources().getString(R.string.app_name);
				if (!TextUtils.isEmpty(messageData.message)) {
					try {
						message = URLDecoder.decode(messageData.message, "UTF-8");
						message = message.replace("+", " ");
					} catch (Exception e) {
						Logger.error(e.toString());
					}
				}
				searchEdit.setHint(message);
			} else {
				searchLayout.setVisibility(View.GONE);
				shareLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * fromPush is recomputed from the running tasks for every intent, including ones from
	 * onNewIntent.
	 */
	private void handleIntent(Intent intent, boolean isResume) {
		if (intent != null) {
			fromPush = isAroundTaskRunning();
			parseIntentUrl(intent, isResume);
		}
	}

	/**
	 * Clears the go-back flag so a later page starts fresh, then finishes with no transition
	 * animation after either launching the push-service action or posting the greeting event.
	 */
	private void returnToHome() {
		WebStateManager.getInstance().setGoBack(false);
		if (!fromPush) {
			Intent goToMainIntent = new Intent("com.qihoo.around.pushservice");
			goToMainIntent.putExtra("frompush", "intent_from_in");
			startActivity(goToMainIntent);
		} else {
			QEventBus.getEventBus().post(new EventMessages.GreetEvent());
		}
		finish();
		overridePendingTransition(0, 0);
	}

	/**
	 * A "url" query parameter on the intent data overrides the "url" extra; an empty result loads
	 * nothing and keeps the current page, and any exception while parsing returns home.
	 */
	private void parseIntentUrl(Intent intent, boolean isResume) {
		try {
			String url = intent.getStringExtra("url");
			// A push notification opens 360around://com.qihoo.around.browser with the page in the "url" extra.
			if (intent.getData() != null && intent.getData().getQueryParameter("url") != null) {
				url = intent.getData().getQueryParameter("url");
			}
			Boolean forceUseMyTitle = intent.getBooleanExtra("forceUseMyTitle", false);
			String pageTitle = intent.getStringExtra("title");
			Boolean alwaysUseMyTitle = intent.getBooleanExtra("alwaysUseMyTitle", false);
			if (!TextUtils.isEmpty(url)) {
				WebViewBridge.ConfigDataL config = new WebViewBridge.ConfigDataL(url,
						forceUseMyTitle,
						pageTitle,
						alwaysUseMyTitle);
				onEventMainThread(config);
			}
		} catch (Exception e) {
			returnToHome();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent, true);
	}

	@Override
	public void onPause() {
		if (webView != null) {
			webView.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		if (webView != null) {
			webView.resume();
		}
		restoreCookies();
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		if (webView != null) {
			webView.beforeGoBack();
			// A page that asked for the previous page (goPrePage) is left, not stepped back from.
			if (webView.canGoBack() && !WebStateManager.getInstance().isGoBack()) {
				backPressed = true;
				webView.goBack();
				Logger.error("aaaaa", webView.getTitle());
				return;
			} else {
				urlTitles.clear();
				webView.clearContent();
				titleLocked = false;
				titleView.setText(getResources().getString(R.string.loading_text));
			}
		}
		returnToHome();
	}

	@Override
	public void onReceivedTitle(final WebView view, final String title) {
		if (!backPressed) {
			if (!titleForced) {
				showTitle(title);
				urlTitles.put(view.getUrl(), title);
			} else {
				if (!TextUtils.isEmpty(pendingTitle)) {
					urlTitles.put(view.getUrl(), pendingTitle);
				} else {
					urlTitles.put(view.getUrl(), title);
				}
			}
			titleForced = false;
		}
	}

	@Override
	public void updateTitleForUrl(WebView webView, String url) {
		if (webView == null || urlTitles.isEmpty()) {
			return;
		}
		Iterator iter = urlTitles.keySet().iterator();
		while (iter.hasNext()) {
			String key = iter.next().toString();
			if (url.toLowerCase().contains(key.toLowerCase())) {
				showTitle(urlTitles.get(key));
				break;
			}
		}
	}

	/**
	 * Sets backPressed straight from the event, which can turn title caching back on.
	 */
	public void onEventMainThread(final WebViewBridge.FlagDataM event) {
		if (event != null) {
			backPressed = event.enabled;
		}
	}

	/**
	 * Shows the event's string as the title, subject to the title lock.
	 */
	public void onEventMainThread(WebViewBridge.UrlData event) {
		if (event != null && !TextUtils.isEmpty(event.url)) {
			showTitle(event.url);
		}
	}

	/**
	 * Stops the current load and tells WebStateManager nothing is loading.
	 */
	public void onEventMainThread(final WebViewBridge.StopEvent event) {
		if (event != null && webView != null) {
			webView.stopLoading();
			WebStateManager.getInstance().setLoading(false);
		}
	}

	/**
	 * Builds a javascript: URL calling the page's autofill function; backslashes are escaped
	 * before quotes so the added escapes are not doubled, turning 12'3 into the literal '12\'3'.
	 */
	public void onEventMainThread(LocationBridge.TextHolder event) {
		if (event != null && !TextUtils.isEmpty(event.text)) {
			Logger.debug("smscontent 4 loadurl");
			// the code comes from an SMS, so it is escaped before being placed in a JS string
			String code = event.text.replace("\\", "\\\\").replace("'", "\\'");
			StringBuilder smsjs = new StringBuilder();
			smsjs.append("javascript:");
			smsjs.append("window.haosouAppOrderSmsValidateCodeAutoFill(");
			smsjs.append("'" + code + "'");
			smsjs.append(");");
			String url = smsjs.toString();
			webView.loadUrl(url);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backlayout:
			// Marks backPressed before running the same back handling as the system back key.
			backPressed = true;
			onBackPressed();
			break;
		case R.id.cancellayout:
			titleLocked = false;
			urlTitles.clear();
			// Cancel disables JavaScript and clears the page regardless of history before going
			// home.
			webView.getWebview().getSettings().setJavaScriptEnabled(false);
			webView.clearContent();
			titleView.setText(getResources().getString(R.string.loading_text));
			returnToHome();
			break;
		// The share title is the on-screen title, or the app name when empty; cookies are
		// snapshotted first and restored in onResume.
		case R.id.sharelayout:
			if (webView != null) {
				String title = titleView.getText().toString();
				String url = webView.getWebview().getUrl();
				String shareTitle = getResources().getString(R.string.app_name);
				String shareUrl = url;
				String shareContent = getResources().getString(R.string.share_content_text);
				if (!TextUtils.isEmpty(title)) {
					shareTitle = title;
				}
				saveCookies();
				share(shareTitle, shareContent, shareUrl);
			}
			break;
		default:
			break;
		}
	}

	private void saveCookies() {
		soCookies = CookieMgr.getCookieMap(QihooApplication.getInstance(), "so.com");
		haosoCookies = CookieMgr.getCookieMap(QihooApplication.getInstance(), "haoso.com");
		haosouCookies = CookieMgr.getCookieMap(QihooApplication.getInstance(), "haosou.com");
		Logger.debug("share", "cookie saved");
	}

	/**
	 * The screenshot is taken at the web view's current size; nothing is shared when the URL is
	 * empty.
	 */
	private void share(String title, String content, String url) {
		Bitmap iconBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_url_share);
		Bitmap screenBitmap = BitmapUtils.captureWebView(
				webView.getWebview(),
				webView.getWebview().getWidth(),
				webView.getWebview().getHeight(),
				null);
		if (!TextUtils.isEmpty(url)) {
			getShareHelper().share(title, content, url, "", iconBitmap, screenBitmap);
		}
	}

	/**
	 * SmsOrderManager picks an injection script for the current URL, which is loaded as a URL only
	 * when non-empty.
	 */
	public void loadOrderUrl() {
		if (webView == null) {
			return;
		}
		final String url = webView.getUrl();
		final String script = SmsOrderManager.getInstance(QihooApplication.getInstance()).findInjectJs(url);
		if (!TextUtils.isEmpty(script)) {
			webView.loadUrl(script);
		}
	}

	private BroadcastReceiver pluginReceiver = new PluginCompleteReceiver(this);

	String jsScript;

	String mapScriptFormat = "javascript:var map_plugin_110_installed=%b";

	/**
	 * Runs on every page start and finish; while the map plugin is absent it listens for the
	 * plugin-complete broadcast, and it always defines a page variable, for example
	 * "javascript:var map_plugin_110_installed=false".
	 */
	public void registerPluginReceiver() {
		boolean isInstalled = ensureMapShortcut();
		if (!isInstalled) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.qihoo.haosou.action_plugin_complete");
			registerReceiver(pluginReceiver, filter);
			receiverRegistered = true;
		}
		jsScript = String.format(mapScriptFormat, isInstalled);
		if (webView != null && !TextUtils.isEmpty(jsScript)) {
			webView.loadUrl(jsScript);
		}
	}

	/**
	 * Looks at up to 10 running tasks and returns true only if one has AroundActivity as its base
	 * activity; false when that activity does not resolve.
	 */
	private Boolean isAroundTaskRunning() {
		Intent intent = new Intent(this, AroundActivity.class);
		final ComponentName cm = intent.resolveActivity(getPackageManager());
		if (cm != null) {
			ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			List<RunningTaskInfo> taskList = am.getRunningTasks(10);
			for (RunningTaskInfo task : taskList) {
				if ((task.baseActivity).equals(cm)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * A stored true flag skips the check; otherwise the plugin manifest must list the map package
	 * and the device must run API 14 or newer. Only a positive result is stored, so a false one is
	 * checked again on every call.
	 */
	private boolean ensureMapShortcut() {
		boolean map_plugin_installed = false;
		SharedPreferences sp = QihooApplication.getInstance().getSharedPreferences("map_plugin", MODE_MULTI_PROCESS);
		map_plugin_installed = sp.getBoolean("map_installed_shortcut", false);
		if (!map_plugin_installed) {
			map_plugin_installed = ManiFestUpdateHandler.getInstance().getPluginAppInfo(QihooApplication.getInstance(),
					"com.qihoo.msearch.qmap") != null;
			Logger.error("MapPlugin", "map_plugin_installed=" + map_plugin_installed);
			boolean newUI = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
			map_plugin_installed &= newUI;
			if (map_plugin_installed) {
				sp.edit().putBoolean("map_installed_shortcut", true).commit();
			}
		}
		return map_plugin_installed;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (webView != null) {
			String url = webView.getWebview().getUrl();
			Logger.debug("BrowerActivity savedInstanceState  outState:  " + url);
			outState.putString("url", url);
		}
		super.onSaveInstanceState(outState);
	}

	/**
	 * Consumes every touch on the search box and, on finger-up, posts a LocationFloatEvent
	 * carrying the current hint text.
	 */
	private class SearchTouchListener implements OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				QEventBus.getEventBus().post(
						new EventMessages.LocationFloatEvent(BrowerActivity.this, searchEdit.getHint().toString()));
			}
			return true;
		}
	}
}
