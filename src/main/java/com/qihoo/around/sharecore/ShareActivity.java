/*
 * Each channel button leads through startShare, which reports a click event and then either queues
 * message 3 on the handler at once or waits for the fetcher's onStart. The package-private shareTo
 * methods pull title, summary, url or images from the fetcher by channel name and pass them to the
 * Tencent SDK, a system intent or WeiboShareActivity. They end in onShareComplete or
 * onShareFailed, which toast and post a FinishRunnable, except shareToWeibo, which finishes
 * straight away. The channel field links the click event to the later success event.
 */
package com.qihoo.around.sharecore;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.Toast;

import com.qihoo.around.sharecore.aidl.OnShareCallback;
import com.qihoo.around.sharecore.aidl.ShareResourceFetcher;
import com.qihoo.around.sharecore.auth.AuthToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.tauth.Tencent;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The share screen (transparent): shows ShareDialog for the content ShareManager holds, and
 * shares to the channel picked. With "is_async" the fetcher is asked first (onAsyncShare) and
 * the share goes ahead when it calls onStart; ShareHandler runs the share on the main thread.
 */
public class ShareActivity extends Activity implements ShareDialogListener {
    static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
    static final String WEIBO_REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    private static final String WEIXIN_PACKAGE = "com.tencent.mm";

    /**
     * onWeiboClick skips authorisation when this is non-null; this class reads it but never
     * assigns it, and sends saved tokens to the handler as message 1 instead.
     */
    String authToken;
    private ShareResourceFetcher fetcher;
    private boolean isAsync;
    private ShareHandler handler;
    private ShareDialog dialog;
    /**
     * Set before any click event is sent, so onShareComplete reports success under the same
     * channel.
     */
    private String channel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new ShareHandler(this);
        fetcher = ShareManager.getInstance().getCallback();
        // Without a fetcher there is nothing to share, so the screen toasts and finishes before
        // the dialog exists; the null check in onDestroy covers this path.
        if (fetcher == null) {
            Toast.makeText(this, ShareCoreR.ShareCoreString.share_open_share_activity_failed, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        isAsync = getIntent().getBooleanExtra("is_async", false);
        AuthToken token = AuthToken.read(this);
        // A token saved by an earlier Weibo authorisation goes to the handler as message 1 before
        // the dialog appears.
        if (token != null) {
            handler.obtainMessage(1, token).sendToTarget();
        }
        dialog = new ShareDialog(this, this, new CancelListener(this), getIntent().getBooleanExtra("is_night_mode", false));
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * In async mode a RemoteException from onAsyncShare fails the share, and the failure path
     * closes the screen.
     */
    private void startShare(final String channel) {
        this.channel = channel;
        ShareService.notifyEvent("click", channel);
        if (!isAsync) {
            handler.obtainMessage(3, channel).sendToTarget();
            return;
        }
        try {
            fetcher.onAsyncShare(channel, new OnShareCallback.Stub() {
                @Override
                public void onStart() {
                    // The fetcher calls back over binder, possibly off the main thread, so the
                    // share is only queued on the handler here.
                    handler.obtainMessage(3, channel).sendToTarget();
                }

                @Override
                public void onComplete() {
                    // The fetcher's own step is over; the share itself waits for onStart.
                }

                @Override
                public void onProgress(int total, int current) {
                    // Progress goes to the handler as message 2, with total in arg1 and current in
                    // arg2.
                    handler.obtainMessage(2, total, current).sendToTarget();
                }
            });
        } catch (RemoteException e) {
            onShareFailed(e);
        }
    }

    @Override
    public void onCancelClick() {
        try {
            // A failed cancel notice is only logged; the screen closes either way.
            fetcher.onCancel();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        finish();
    }

    @Override
    public void onCopyLinkClick() {
        String url = null;
        try {
            url = fetcher.getShareUrl("copy_link");
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // A RemoteException leaves url null, which takes the same branch as an empty link: a toast
        // and no clipboard change.
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(this, ShareCoreR.ShareCoreString.share_copy_link_is_null, Toast.LENGTH_SHORT).show();
        } else {
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText(null, url));
            Toast.makeText(this, ShareCoreR.ShareCoreString.share_copy_link_successed, Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    @Override
    public void onWeixinFriendsClick() {
        startShare("weixinfriends");
    }

    @Override
    public void onWeixinTimelineClick() {
        startShare("weixintimeline");
    }

    /** Without a Weibo token the user authorises first; WeiboAuthHandler then goes on to share. */
    @Override
    public void onWeiboClick() {
        if (authToken != null) {
            startShare("weibo");
            return;
        }
        // startShare is not called on this path, so the channel and the click event are set here
        // to keep the event stream the same.
        this.channel = "weibo";
        ShareService.notifyEvent("click", channel);
        final WeiboAuthHandler authHandler = new WeiboAuthHandler(this);
        new WeiboAuth(this, WEIBO_APP_KEY, WEIBO_REDIRECT_URL, "").anthorize(new WeiboAuthListener() {
            @Override
            public void onComplete(Bundle values) {
                // The token is saved and handed to the handler before authHandler goes on, so the
                // share that follows can read it back through AuthToken.read.
                AuthToken token = AuthToken.fromBundle(values);
                token.save(ShareActivity.this);
                handler.obtainMessage(1, token).sendToTarget();
                authHandler.onComplete(values);
            }

            @Override
            public void onWeiboException(WeiboException e) {
                authHandler.onWeiboException(e);
            }

            @Override
            public void onCancel() {
                authHandler.onCancel();
            }
        });
    }

    @Override
    public void onQQClick() {
        startShare("qq");
    }

    @Override
    public void onQzoneClick() {
        startShare("qzone");
    }

    @Override
    public void onMsgClick() {
        startShare("com.android.mms");
    }

    @Override
    public void onMoreClick() {
        startShare("share_more");
    }

    /**
     * A RemoteException from any fetcher getter propagates before the Tencent SDK is called;
     * QQShareListener receives the SDK's result.
     */
    void shareToQQ() throws RemoteException {
        Bundle params = new Bundle();
        params.putString("title", fetcher.getShareTitle("qq"));
        params.putString("summary", fetcher.getShareSummary("qq"));
        params.putString("targetUrl", fetcher.getShareUrl("qq"));
        params.putString("imageUrl", fetcher.getShareImgUrl("qq"));
        Tencent.createInstance(QQ_APP_ID, getApplicationContext()).shareToQQ(this, params, new QQShareListener(this));
    }

    void shareToQzone() throws RemoteException {
        Bundle params = new Bundle();
        params.putString("title", fetcher.getShareTitle("qzone"));
        params.putString("summary", fetcher.getShareSummary("qzone"));
        params.putString("targetUrl", fetcher.getShareUrl("qzone"));
        String[] imgs = fetcher.getShareWebImgs("qzone");
        // Qzone takes a list of image urls; a null array from the fetcher becomes an empty list,
        // so the key is always present.
        params.putStringArrayList("imageUrl", imgs == null ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(imgs)));
        Tencent.createInstance(QQ_APP_ID, getApplicationContext()).shareToQzone(this, params, new QQShareListener(this));
    }

    /** scene 0 sends to a friend (title, summary and link), 1 to the timeline (title and link). */
    void shareToWeixin(String channel, int scene) throws RemoteException {
        String title = fetcher.getShareTitle(channel);
        String url = fetcher.getShareUrl(channel);
        // Example: title T, summary S, url U give "T U" for scene 1, and T, S and U on three lines
        // for scene 0; only scene 0 asks the fetcher for a summary.
        String text = scene == 1 ? title + " " + url : title + "\n" + fetcher.getShareSummary(channel) + "\n" + url;
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(WEIXIN_PACKAGE)
                .putExtra(Intent.EXTRA_TEXT, text);
        // If no activity in the WeChat package accepts the send, the share fails with the
        // not-installed text instead of startActivity throwing.
        if (intent.resolveActivity(getPackageManager()) == null) {
            onShareFailed(new Exception(getString(ShareCoreR.ShareCoreString.share_weixin_is_not_install)));
            return;
        }
        startActivity(intent);
        // Success is reported as soon as WeChat opens; whether the user actually sends is not
        // known here.
        onShareComplete(null);
    }

    void shareToWeibo() throws RemoteException {
        // Only the summary text is passed on. The screen finishes at once, so WeiboShareActivity
        // reports the later success.
        Intent intent = new Intent(this, WeiboShareActivity.class);
        intent.putExtra("content", fetcher.getShareSummary("weibo"));
        startActivity(intent);
        finish();
    }

    void shareToDouban() throws Exception {
        // String.valueOf turns a null url or title into the text "null", so URLEncoder never
        // receives null; both values become UTF-8 percent-encoded query parameters.
        String url = "https://www.douban.com/share/service?href="
                + URLEncoder.encode(String.valueOf(fetcher.getShareUrl("douban")), "UTF-8")
                + "&name=" + URLEncoder.encode(String.valueOf(fetcher.getShareTitle("douban")), "UTF-8");
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        onShareComplete(null);
    }

    void shareToMsg() throws RemoteException {
        String channel = "com.android.mms";
        // An empty smsto: address opens messaging with no recipient; the body is the summary, a
        // space, then the url.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", fetcher.getShareSummary(channel) + " " + fetcher.getShareUrl(channel));
        startActivity(intent);
        onShareComplete(null);
    }

    void shareToMore() throws RemoteException {
        String channel = "share_more";
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, fetcher.getShareTitle(channel));
        intent.putExtra(Intent.EXTRA_TEXT, fetcher.getShareSummary(channel) + " " + fetcher.getShareUrl(channel));
        // The chooser offers every app that accepts plain text; success is reported once the
        // chooser starts.
        startActivity(Intent.createChooser(intent, getString(ShareCoreR.ShareCoreString.share_share_more)));
        onShareComplete(null);
    }

    void onShareComplete(Object response) {
        Toast.makeText(getApplicationContext(), ShareCoreR.ShareCoreString.share_successed, Toast.LENGTH_SHORT).show();
        ShareService.notifyEvent("success", channel);
        // Closing is posted to the handler, so it runs after the current call has returned.
        handler.post(new FinishRunnable(this));
    }

    void onShareFailed(Exception e) {
        String text = getString(ShareCoreR.ShareCoreString.share_failed);
        // Example: the message "timeout" gives the failure string followed by ": timeout"; a null
        // exception or message leaves the bare failure string.
        if (e != null && e.getMessage() != null) {
            text += ": " + e.getMessage();
        }
        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        handler.post(new FinishRunnable(this));
    }

    void onShareCanceled() {
        Toast.makeText(getApplicationContext(), ShareCoreR.ShareCoreString.share_canceled, Toast.LENGTH_SHORT).show();
        handler.post(new FinishRunnable(this));
    }
}
