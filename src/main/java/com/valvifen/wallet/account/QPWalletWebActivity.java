/*
 * Shows a web page in a WebViewEx under a title bar; the title and URL arrive as intent extras set
 * by createIntent. onCreate sets the title, the back listener and WebActivityWebViewClient, then
 * loadPage configures the settings and loads the URL. The back key steps back through the web
 * history while there is any, and only then acts as a normal back press.
 */
package com.valvifen.wallet.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;

import com.valvifen.wallet.QPWalletBaseActivity;
import com.valvifen.wallet.QPWalletR;
import com.valvifen.wallet.view.QPWalletTitleBarLayout;
import com.garvotor.framework.Logger;
import com.garvotor.framework.webview.WebViewEx;

public class QPWalletWebActivity extends QPWalletBaseActivity {
    private static final String TITLE_EXTRA = "title";
    private static final String URL_EXTRA = "url";

    WebViewEx webView;

    public static Intent createIntent(Activity activity, String title, String url) {
        Intent intent = new Intent(activity, QPWalletWebActivity.class);
        intent.putExtra(TITLE_EXTRA, title);
        intent.putExtra(URL_EXTRA, url);
        return intent;
    }

	/**
	 * JavaScript, overview-mode layout, zoom with built-in controls and no-cache loading are all
	 * set before loadUrl, so the first load already uses them.
	 */
	private void loadPage(String url) {
		webView.requestFocusFromTouch();
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		webView.getSettings().setDefaultTextEncodingName("utf-8");

		webView.loadUrl(url);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(QPWalletR.layout.qp_wallet_web_activity);
		QPWalletTitleBarLayout titlebar = (QPWalletTitleBarLayout) findViewById(QPWalletR.id.titlebar);
		// getExtras() returns null for an intent without extras, so this screen expects to be
		// started with an intent from createIntent.
		titlebar.setTitle(getIntent().getExtras().getString(TITLE_EXTRA));
		titlebar.setBackListener(new WebActivityBackListener(this));
		webView = (WebViewEx) findViewById(QPWalletR.id.wv_web);
		String url = getIntent().getStringExtra(URL_EXTRA);
		Logger.e("url", url);
		webView.setWebViewClient(new WebActivityWebViewClient(this, webView));
		loadPage(url);
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
