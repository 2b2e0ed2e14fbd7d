/*
 * Shows a web page in a BridgeWebView with JavaScript enabled and a software layer. The title and
 * URL come from the intent's "title" and "url" extras or, when there are no extras, from the
 * same-named query parameters of the intent's data URI. While registered on the default event bus,
 * the activity answers each WebInfoEvent by drawing the web view into a 1×1 bitmap. It keeps
 * re-checking until the first pixel is no longer white or five retries have passed, then makes the
 * view visible. onDestroy unregisters, detaches the clients and bridge, destroys the web view and
 * recycles the bitmap.
 */
package com.qihoo.around.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo.around.R;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around.mywebview.BridgeWebView;

public class SettingWebInfoActivity extends BaseActivity {

    private BridgeWebView webView;

    private TextView titleView;

    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QEventBus.getEventBus().register(this);
        setContentView(R.layout.activity_setting_web_info);
        titleView = (TextView) findViewById(R.id.title);
        findViewById(R.id.backlayout).setOnClickListener(
                new WebInfoCloseClickListener(this));
        webView = (BridgeWebView) this.findViewById(R.id.qihooWebview_info);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new SettingWebViewClient(this));
        webView.setWebChromeClient(new SettingWebChromeClient(this));
        try {
            Bundle bundle = getIntent().getExtras();
            // Extras take precedence: when any extras bundle exists, the data URI is ignored, even
            // if the bundle has no "url" key.
            if (null != bundle) {
                titleView.setText(bundle.getString("title"));
                String urlStr = bundle.getString("url");
                webView.loadUrl(urlStr);
            } else {
                Uri uri = getIntent().getData();
                if (null != uri) {
                    titleView.setText(uri.getQueryParameter("title"));
                    String urlStr = uri.getQueryParameter("url");
                    webView.loadUrl(urlStr);
                }
            }
        } catch (Exception ex) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        QEventBus.getEventBus().unregister(this);
        // The root's children are removed first, so the web view is out of the layout before it is
        // destroyed below.
        ViewGroup vg = (ViewGroup) findViewById(R.id.rootView);
        if (vg != null) {
            vg.removeAllViews();
        }
        if (webView != null) {
            // The clients are cleared before destroy so the settings client objects stop receiving
            // callbacks for this activity. Nulling the field afterwards makes onEventMainThread
            // ignore any event that arrives later.
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            webView.destroyDrawingCache();
            webView.removeAllViews();
            webView.clearBridge();
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
        if (snapshot != null) {
            snapshot.recycle();
        }
    }

    /**
     * Empty marker type: its only role is to be the parameter type the event bus matches to
     * onEventMainThread.
     */
    class WebInfoEvent {

    }

    /**
     * The canvas and snapshot are created lazily by the event handler and reused for every check.
     */
    private Canvas canvas;
    private Bitmap snapshot;
    /**
     * retryCount is never reset, so each activity instance performs at most five delayed re-checks
     * in total.
     */
    private int retryCount;

    /**
     * Worked trace: the first event creates a 1×1 RGB_565 bitmap and draws the view into it. If
     * that pixel is white and retryCount is 0, the count becomes 1 and a re-check is posted 100 ms
     * later. After five white results, about 500 ms of retries, the view is shown anyway.
     */
    public void onEventMainThread(WebInfoEvent m) {
        if (null != webView) {
            webView.setDrawingCacheEnabled(false);
            if (canvas == null) {
                // If bitmap or canvas creation throws, canvas stays null. Nothing is drawn, and
                // the next event tries to create them again.
                try {
                    snapshot = Bitmap.createBitmap(1, 1,
                            Bitmap.Config.RGB_565);
                    canvas = new Canvas(snapshot);
                } catch (Exception e) {

                }
            }
            if (canvas != null) {
                webView.draw(canvas);
            }
            // a still white first pixel means the page is not drawn yet: check again later, at most 5 times
            if (snapshot != null && snapshot.getPixel(0, 0) == Color.WHITE && retryCount < 5) {
                ++retryCount;
                // The Handler is created on the thread running this handler, so the posted
                // PostEventRunnable runs 100 ms later on that same thread.
                new Handler().postDelayed(new PostEventRunnable(this), 100);
            } else {
                webView.setVisibility(View.VISIBLE);
            }
        }
    }
}
