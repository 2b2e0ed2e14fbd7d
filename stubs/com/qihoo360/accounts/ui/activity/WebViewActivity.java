/* Stand-in for the account SDK's web page screen: shows the page in the extra "url" under the title
 * in "title"; the Q and T extras go in as cookies of that page. */
package com.qihoo360.accounts.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        setTitle(intent.getStringExtra("title"));
        String url = intent.getStringExtra("url");
        String q = intent.getStringExtra("Q");
        String t = intent.getStringExtra("T");
        if (!TextUtils.isEmpty(q) && !TextUtils.isEmpty(t)) {
            CookieManager.getInstance().setCookie(url, "Q=" + q);
            CookieManager.getInstance().setCookie(url, "T=" + t);
        }
        WebView web = new WebView(this);
        web.setWebViewClient(new WebViewClient());
        setContentView(web);
        web.loadUrl(url);
    }
}
