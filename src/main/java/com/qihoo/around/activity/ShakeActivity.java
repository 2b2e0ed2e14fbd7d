/*
 * Hosts a shake game page in a MyBridgeWebView and ties it to a shake sensor, a sound, HTTP
 * requests and a bound share service. onCreate reads the page and endpoint URLs from the intent,
 * adds wid/tk auth parameters, a timestamp and "w=around", and loads the page. doShake stops the
 * sensor, plays a sound, sends a count request and starts a TimeFetchTask. The task's result goes
 * to onServerResponse, which loads a new URL, or to onSendFail. Share requests arrive as
 * TripleData bus events, fill ShakeShareCallback and go to the share service. finish and onDestroy
 * share the shareServiceBound and shareService state and unbind it at most once.
 */
package com.qihoo.around.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.qihoo.around.R;
import com.qihoo.around._public.events.WebViewBridge.TripleData;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.http.HttpManager;
import com.qihoo.around.jsInterface.InjdectJs;
import com.qihoo.around.jsInterface.NaviChromeClient;
import com.qihoo.around.mywebview.BridgeChromeClient;
import com.qihoo.around.mywebview.BridgeWebViewClient;
import com.qihoo.around.mywebview.MyBridgeWebView;
import com.qihoo.around.mywebview.PageProgressView;
import com.qihoo.around.sharecore.aidl.OnShareCallback;
import com.qihoo.around.sharecore.aidl.ShareCore;
import com.qihoo.around.util.BitmapUtils;
import com.qihoo.around.util.ShareApi;
import com.qihoo.around.util.ShakeSensor;
import com.qihoo.around.util.UiUtils;
import com.qihoo.around.view.webview.CommonWebviewClient;
import com.qihoo.haosou.task.BackgroundTask;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class ShakeActivity extends BaseActivity implements
        BridgeChromeClient.PageListener, BridgeWebViewClient.WebViewCallback {

    public MyBridgeWebView webView;
    /**
     * Page URL from the intent; any file: URL is replaced with about:blank in onNewIntent.
     */
    String url;
    private String shareSuccessUrl;
    private String countUrl;
    private String getTimeUrl;
    /**
     * One callback object is reused for every share, and each TripleData event overwrites its
     * fields before sharing.
     */
    ShakeActivity.ShakeShareCallback shareCallback = new ShakeActivity.ShakeShareCallback();
    /**
     * Stays null until the service connection supplies a binder. While it is null, a share event
     * binds the service instead of sharing.
     */
    ShareCore shareService = null;
    private ShakeSensor shakeSensor = null;

    /**
     * Gates setSensorActive(true): while this is false, the sensor is never created or started.
     */
    boolean shakeEnabled = false;
    /**
     * Records whether the sensor should run. onPause stops the sensor without clearing this flag,
     * so onResume can restart it.
     */
    private boolean sensorRunning = false;

    private ServiceConnection serviceConnection = new ShareServiceConnection(
            this);
    /**
     * Set when bindService is called and cleared by unbindShareService, so each binding is undone
     * at most once.
     */
    private boolean shareServiceBound = false;

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shake);
        QEventBus.getEventBus().register(this);
        webView = (MyBridgeWebView) findViewById(R.id.webview);
        PageProgressView progressView = (PageProgressView) findViewById(R.id.progress);
        // Called directly so url and the three endpoint URLs are read before the page URL is built
        // below.
        onNewIntent(getIntent());
        NaviChromeClient chromeClient = new NaviChromeClient(this);
        chromeClient.setDelegatedOnReceiveTitle(this);
        webView.setWebChromeClient(chromeClient);
        CommonWebviewClient wvc = new CommonWebviewClient(webView, this);
        wvc.setReceiveTitleDelegate(this);
        wvc.setReceiveTitleDelegate(new ShakeWebTitleCallback(this));
        webView.setWebViewClient(wvc);
        InjdectJs.InjectAllJsNode(this, webView.getWebview());
        String urlNetwork = url;
        urlNetwork = appendAuthParams(urlNetwork) + "&t=" + System.currentTimeMillis();
        urlNetwork += "&w=around";
        Logger.debug("banner url:" + url);
        webView.loadUrl(urlNetwork);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The sensor restarts only if it was running before the activity paused.
        if (sensorRunning)
            setSensorActive(true);
    }

    @Override
    public void onPause() {
        if (shakeSensor != null)
            shakeSensor.stop();
        UiUtils.hideSoftKeyboard(this);
        super.onPause();
    }

    @Override
    public void onPageStarted(WebView view,
                                 String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(WebView view,
                                String url) {
    }

    @Override
    public void onLoadResource(WebView view,
                              String url) {
    }

    @Override
    public void onReceivedError(WebView view,
                                    int errorCode, String description, String failingUrl) {
        // Any load error replaces the page with the web view's error page.
        if (webView != null) {
            webView.showErrorPage(true);
        }
    }

    /**
     * The event's first, second and third values are the title, summary and URL, and the image is
     * always the fixed share drawable. When the service is not yet bound, this event only starts
     * the binding and does not share.
     */
    public void onEventMainThread(TripleData event) {
        String title = event.getFirst();
        String summary = event.getSecond();
        String sharedUrl = event.getThird();
        Bitmap img = BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_url_share);
        shareCallback.setShareUrl(sharedUrl);
        shareCallback.setShareTitle(title);
        shareCallback.setShareSummary(summary);
        shareCallback.setShareImage(img);
        if (shareService != null)
            try {
                shareService.share(shareCallback, false,
                        false);
            } catch (RemoteException e) {
                e.printStackTrace();
                Toast.makeText(this, "打开分享失败", Toast.LENGTH_SHORT).show();
            }
        else {
            // The intent is limited to this app's package, so the bind can only reach the share
            // service packaged with this app.
            bindService(new Intent(
                            "com.qihoo.around.sharecore.ShareService").setPackage(getPackageName()),
                    serviceConnection, Context.BIND_AUTO_CREATE);
            // The flag is set at bind time rather than on connection, so finish or onDestroy still
            // unbind even if the connection never completes.
            shareServiceBound = true;
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        if (null != intent) {
            try {
                url = intent.getStringExtra("url");
                // The check trims and lowercases the URL, so " FILE:/x" is also replaced. Every
                // other scheme passes through unchanged.
                if (null != url && url.trim().toLowerCase().startsWith("file:/"))
                    url = "about:blank";
                shareSuccessUrl = intent.getStringExtra("shareSuccessUrl");
                // A missing or empty extra falls back to a built-in endpoint. countUrl and
                // getTimeUrl fall back to the same address.
                if (TextUtils.isEmpty(shareSuccessUrl))
                    shareSuccessUrl = "http://api.search.example/active/lucky/dealtimes";
                countUrl = intent.getStringExtra("countUrl");
                if (TextUtils.isEmpty(countUrl))
                    countUrl = "http://m.portal.example/mhtml/yaoyiyao/function.html";
                getTimeUrl = intent.getStringExtra("getTimeUrl");
                if (TextUtils.isEmpty(getTimeUrl))
                    getTimeUrl = "http://m.portal.example/mhtml/yaoyiyao/function.html";
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Unbinds as soon as finish is called. The later call from onDestroy then finds the flag
        // cleared and does nothing.
        unbindShareService();
    }

    /** Unbinds the share service once, if it is bound; finish and onDestroy both call it. */
    private void unbindShareService() {
        if (shareServiceBound) {
            try {
                unbindService(serviceConnection);
            } catch (Exception e) {
                // A failed unbind is only logged; the flag and service are still cleared, so no
                // retry happens.
                Logger.error(e);
            }
            shareServiceBound = false;
            shareService = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is released first, then the sensor is stopped, then the service is unbound
        // and the activity leaves the bus.
        if (null != webView) {
            webView.release();
            webView = null;
        }
        this.setSensorActive(false);
        unbindShareService();
        QEventBus.getEventBus().unregister(this);
        super.onDestroy();
    }

    /**
     * Returns true only when the history's current index is not 0 and goBack was issued. At index
     * 0 it returns false, so onBackPressed falls through to the default behaviour and closes the
     * activity.
     */
    private boolean goBackInWebView() {
        boolean handledByWebView = false;
        if (this.webView != null && this.webView.getWebview() != null) {
            WebBackForwardList webBackForwardList = this.webView
                    .getWebview().copyBackForwardList();
            if (webBackForwardList.getCurrentIndex() != 0) {
                handledByWebView = true;
                webView.goBack();
            }
        }
        return handledByWebView;
    }

    @Override
    public void onBackPressed() {
        if (!goBackInWebView())
            super.onBackPressed();
    }

    public void onShake() {
        this.setSensorActive(true);
    }

    public void goBack() {
        this.onBackPressed();
    }

    public void onEventMainThread(com.qihoo.around._public.events.LocationBridge.LocationInfo m) {
        if (m == null)
            return;
        // A location event with level 0 and address "weixin" counts as a completed share. The
        // shareSuccessUrl, with auth parameters added, is requested, and the web view steps back
        // one page.
        if ((m.level == 0) && ("weixin".equals(m.address))) {
            String shareSuccessUrl = this.appendAuthParams(this.shareSuccessUrl);
            StringRequest request = new StringRequest(Request.Method.GET, shareSuccessUrl,
                    new WeixinShareResponseListener(this), null);
            HttpManager.getInstance().addToRequestQueue(request);
            goBackInWebView();
        }
    }

    protected void doShake() {
        Logger.debugWithTag("yyy", "do shake-----------webview");
        // While offline, the method shows a toast and returns before touching the sensor, so the
        // sensor keeps running.
        if (com.qihoo.around.mywebview.network.NetworkState.getInstance(this.getApplication()).isDisconnected()) {
            Toast.makeText(this,
                    this.getResources().getString(R.string.network_wrong),
                    Toast.LENGTH_LONG).show();
            return;
        }
        // The sensor is stopped so that no second shake is reported while the requests are in
        // flight. In this class, only the parse-failure path of onServerResponse turns it back on.
        this.setSensorActive(false);
        this.playShakeSound();
        this.webView.showLoading(true);
        String countParams = "userid=" + com.qihoo.around.config.ShenbianUrls.getDeviceId() + "&tk="
                + com.qihoo.around.config.ShenbianUrls.getEncryptedDeviceToken();
        String countUrl = this.appendQuery(this.countUrl, countParams);
        Logger.debug("count url :" + this.countUrl);
        StringRequest request = new StringRequest(Request.Method.GET, countUrl,
                new ShakeResponseListener(this), null);
        HttpManager.getInstance().addToRequestQueue(request);
        String getTimeUrl = this.appendAuthParams(this.getTimeUrl);
        Logger.debug("get Time url :" + this.getTimeUrl);
        // The time URL, with wid/tk added, is fetched off the main thread, and the result is
        // handled in TimeFetchTask.handleResult.
        new TimeFetchTask(this).execute(new String[]{getTimeUrl});
    }


    private void playShakeSound() {
        try {
            AudioManager audioManager = (AudioManager) this
                    .getSystemService(Context.AUDIO_SERVICE);
            // The sound plays only in normal ringer mode; silent and vibrate modes skip it.
            if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                return;
            }
            AssetFileDescriptor afd = this.getResources().openRawResourceFd(
                    R.raw.shake_sound);
            if (afd == null) {
                return;
            }
            MediaPlayer mPlayer = createMediaPlayer(this);
            mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                    afd.getLength());
            // The descriptor is closed right after setDataSource, which MediaPlayer allows once
            // that call returns.
            afd.close();
            mPlayer.prepare();
            mPlayer.start();
            // The player is handed to the completion listener, which receives both this activity
            // and the player.
            mPlayer.setOnCompletionListener(new PlayerCompletionListener(this,
                    mPlayer));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the activity only weakly so the task does not keep it alive. Results that arrive after
     * the activity is gone or finishing are dropped.
     */
    static class TimeFetchTask extends
            BackgroundTask {
        WeakReference<ShakeActivity> webActivityRef;

        public TimeFetchTask(ShakeActivity activity) {
            this.webActivityRef = new WeakReference<>(activity);
        }

        /**
         * Only params[0] is used. With null or empty params, no request is made and the result is
         * null.
         */
        protected ShareApi.ShareResponse fetchTime(String... params) {
            ShareApi.ShareResponse response = null;
            if (params != null && params.length != 0) {
                ShareApi.ShareRequest request = new ShareApi.ShareRequest();
                request.url = params[0];
                request.mode = 0;
                response = ShareApi.execute(request);
            }
            return response;
        }

        protected void handleResult(ShareApi.ShareResponse response) {
            ShakeActivity activity = this.webActivityRef.get();
            if (activity != null && !activity.isFinishing()) {
                // There are three outcomes: a null response gives onSendFail with an
                // input-parameter message, a code such as 404 gives "error code:404", and code 200
                // passes the body to onServerResponse.
                if (response == null) {
                    activity.onSendFail("输入参数错误");
                } else if (response.code != 200) {
                    activity.onSendFail("error code:" + response.code);
                } else {
                    activity.onServerResponse(response.data);
                }
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // BackgroundTask works with raw Objects. This cast holds because doShake always
            // executes the task with a String[].
            return fetchTime((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((ShareApi.ShareResponse) result);
        }
    }

    /**
     * The response must be JSON with a "data" key, since json.get throws without it, and a "url"
     * string. That URL gets auth parameters, t and w exactly as in onCreate. Any failure turns the
     * sensor back on so the user can shake again.
     */
    public void onServerResponse(String data) {
        this.webView.showLoading(false);
        try {
            JSONObject json = new JSONObject(data);
            json.get("data");
            String url = this.appendAuthParams(json.getString("url"))
                    + "&t=" + System.currentTimeMillis();
            url += "&w=around";
            Logger.debug("server response url:" + json.getString("url"));
            this.webView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
            this.setSensorActive(true);
        }
    }

    public void onSendFail(String msg) {
        this.webView.showLoading(false);
        Logger.debug("send fail:" + msg);
    }

    public String appendAuthParams(String url) {
        String uid = "wid=" + com.qihoo.around.config.ShenbianUrls.getDeviceId();
        String token = "tk=" + com.qihoo.around.config.ShenbianUrls.getEncryptedDeviceToken();
        url = this.appendQuery(url, uid + "&" + token);
        return url;
    }

    public String appendQuery(String url, String query) {
        if (url.contains("?"))
            if (url.endsWith("?"))
                url += query;
            else
                url += "&" + query;
        else
            url += "?" + query;
        return url;
    }

    public void shakeAndBack() {
        this.setSensorActive(true);
        this.onBackPressed();
    }


    /**
     * Binder stub that the share service queries for content, passing a mode string per target.
     * Only the title, summary, URL and image have setters. No method here assigns shareFrom or
     * shareThumb, so getShareFrom returns null and the thumbnail is always derived from the image.
     */
    class ShakeShareCallback extends
            com.qihoo.around.sharecore.aidl.ShareResourceFetcher.Stub {
        private String shareTitle;
        private String shareSummary;
        private String shareUrl;
        private String shareFrom;
        private Bitmap shareImage;
        private Bitmap shareThumb = null;

        @Override
        public String getShareTitle(String mode) throws RemoteException {
            return shareTitle;
        }

        @Override
        public String getShareFrom(String mode) throws RemoteException {
            return shareFrom;
        }

        @Override
        public String getShareSummary(String mode)
                throws RemoteException {
            if ("weibo".equals(mode))
                return shareSummary + shareUrl;
            else
                return shareSummary;
        }

        @Override
        public String getShareUrl(String mode) throws RemoteException {
            return shareUrl;
        }

        @Override
        public Bitmap getShareThumbImg(String mode) throws RemoteException {
            // Without an explicit thumbnail, a 250×250 center-cropped copy of the share image is
            // produced again on every call. If there is no image either, null is returned.
            if (shareThumb != null)
                return shareThumb;
            else if (shareImage != null)
                return BitmapUtils.centerCropScale(shareImage, 250, 250,
                        false);
            else
                return null;
        }

        @Override
        public Bitmap getShareImg(String mode) throws RemoteException {
            return shareImage;
        }

        @Override
        public String getShareImgUrl(String mode) throws RemoteException {
            // The same fixed image URL is returned for every mode, and getShareWebImgs returns it
            // as a one-element array.
            return "http://img.cdn.example/t016bc0ed7c629a36d1.png";
        }

        @Override
        public String[] getShareWebImgs(String mode) throws RemoteException {
            return new String[]{"http://img.cdn.example/t016bc0ed7c629a36d1.png"};
        }

        @Override
        public String getShareLocalImg(String mode) throws RemoteException {
            return null;
        }

        @Override
        public String[] getShareLocalImgs(String mode) throws RemoteException {
            return null;
        }

        @Override
        public void onAsyncShare(String mode, OnShareCallback callback)
                throws RemoteException {

            // Shows a toast naming the share mode, then hands the service's callback to a
            // CountdownThread.
            Toast.makeText(ShakeActivity.this, "分享来源于: " + mode, Toast.LENGTH_SHORT)
                    .show();
            new CountdownThread(this, callback).start();
        }

        @Override
        public void onCancel() throws RemoteException {
        }

        public void setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
        }

        public void setShareSummary(String shareSummary) {
            this.shareSummary = shareSummary;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public void setShareImage(Bitmap shareImage) {
            this.shareImage = shareImage;
        }

    }

    @Override
    public void onReceivedTitle(WebView view,
                                   String title) {

    }

    /**
     * Creates the sensor and its listener only on the first activation, then reuses them. A
     * request to activate while shakeEnabled is false does nothing and leaves sensorRunning
     * unchanged. Deactivating before any sensor exists is also a no-op.
     */
    void setSensorActive(boolean active) {
        if (active && shakeEnabled) {
            if (this.shakeSensor == null) {
                this.shakeSensor = new ShakeSensor(this);
                shakeSensor.setOnShakeListener(new ShakeCallback(this));
            }
            this.shakeSensor.start();
            this.sensorRunning = true;
        } else if (!active && shakeSensor != null) {
            this.shakeSensor.stop();
            this.sensorRunning = false;
        }
    }

    // On API 19+ the player gets a SubtitleController with its own Handler through reflection
    static MediaPlayer createMediaPlayer(final Context context) {
        MediaPlayer returnMe = new MediaPlayer();
        // The subtitle classes are looked up by name. Any failure below is swallowed and the plain
        // player is returned, so playback never depends on this setup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class<?> pSubtitleControllerClass = Class.forName("android.media.SubtitleController");
                Class<?> pSubtitleControllerAnchorIntf = Class.forName("android.media.SubtitleController$Anchor");
                Class<?> pSubtitleControllerListenerIntf = Class.forName("android.media.SubtitleController$Listener");
                Class<?> pMediaTimeProviderIntf = Class.forName("android.media.MediaTimeProvider");
                // The context is passed with a null time provider and a null listener, matching
                // the three-argument constructor looked up on the next line.
                Object [] subtitleInstanceArgs = {context, null, null};

                Constructor subtitleInstanceConstructor = pSubtitleControllerClass.getConstructor(Context.class, pMediaTimeProviderIntf, pSubtitleControllerListenerIntf);
                Object subtitleInstance = subtitleInstanceConstructor.newInstance(subtitleInstanceArgs);
                Field f = pSubtitleControllerClass.getDeclaredField("mHandler");

                f.setAccessible(true);
                try {
                  // If the field cannot be set, the player is returned without a subtitle anchor.
                  f.set(subtitleInstance, new Handler());
                }
                catch (IllegalAccessException e) {return returnMe;}
                finally {
                  // Accessibility is restored whether or not the set succeeded.
                  f.setAccessible(false);
                }

                Method setsubtitleanchor = returnMe.getClass().getMethod("setSubtitleAnchor", pSubtitleControllerClass, pSubtitleControllerAnchorIntf);
                // The controller is attached with a null anchor.
                setsubtitleanchor.invoke(returnMe, subtitleInstance, null);
            }
            catch (Exception e) {}
        }
        return returnMe;
    }

}
