/*
 * Supplies share content to a bound share service in the app's own package. share() stores the
 * title, summary, URL, source and two bitmaps, then either calls the bound ShareCore directly or
 * binds the service, after which ShareServiceConnection makes the same call. The service reads the
 * content back through the ShareResourceFetcher getters, which return the stored fields and pick
 * an image per channel. For channels other than copy_link and share_more, onAsyncShare posts the
 * URL to a shortening service and reports through the share URL listeners. shareService and
 * context are package-visible so ShareServiceConnection can set and read them.
 */
package com.qihoo.around.dispatch;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.RemoteException;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.qihoo.around.QihooApplication;
import com.qihoo.around._public.http.HttpManager;
import com.qihoo.around.sharecore.aidl.OnShareCallback;
import com.qihoo.around.sharecore.aidl.ShareCore;
import com.qihoo.around.sharecore.aidl.ShareResourceFetcher;
import com.qihoo.haosou.encrypt.Md5;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ShareManager extends ShareResourceFetcher.Stub {

    Context context;

    String url;

    /**
     * Null until the connection delivers the binder, and set back to null after a RemoteException,
     * a disconnect or an unbind. share() uses it to choose between calling the service directly
     * and binding it.
     */
    ShareCore shareService;

    /**
     * Created on the first getInstance() call, using the application instance as its context.
     */
    private static ShareManager instance;

    private String title, summary;

    private Bitmap thumbImg;

    private Bitmap img;

    private ServiceConnection serviceConnection = new ShareServiceConnection(this);

    /**
     * Set when bindService is called and cleared by unbindShareService, which only unbinds while
     * it is true.
     */
    private boolean serviceBound;

    private String shareFrom;

    public static ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager(QihooApplication.getInstance());
        }
        return instance;
    }

    public ShareManager(Context context) {
        this.context = context;
    }

    /**
     * The fields are stored before the service is called, because the service reads them back
     * through the getters. When no service is bound yet, the share runs later in
     * onServiceConnected with these same fields. A later call overwrites them.
     */
    public void share(String title, String summary, String url, String shareFrom, Bitmap thumbImg, Bitmap img) {
        this.title = title;
        this.summary = summary;
        this.url = url;
        this.shareFrom = shareFrom;
        this.thumbImg = thumbImg;
        this.img = img;
        if (shareService != null) {
            try {
                shareService.share(this, true, false);
            } catch (RemoteException e) {
                e.printStackTrace();
                Toast.makeText(context, "打开分享失败", Toast.LENGTH_LONG).show();
                // Clearing the reference makes the next share() bind again instead of reusing the
                // failed interface.
                shareService = null;
            }
        } else {
            // setPackage limits the Intent to this app's package, so only a service in this app
            // can match the action.
            context.bindService(new Intent("com.qihoo.around.sharecore.ShareService").setPackage(context.getPackageName()), serviceConnection, Context.BIND_AUTO_CREATE);
            serviceBound = true;
        }
    }

    /**
     * Does nothing unless the service was bound. After a RemoteException or a disconnect the
     * reference may already be null while the binding is still held.
     */
    public void unbindShareService() {
        if (serviceBound) {
            try {
                serviceBound = false;
                context.unbindService(serviceConnection);
                shareService = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getShareFrom(String shareChanel) throws RemoteException {
        return this.shareFrom;
    }

    @Override
    public String getShareTitle(String shareChanel) throws android.os.RemoteException {
        return title;
    }

    @Override
    public String getShareSummary(String shareChanel) throws android.os.RemoteException {
        if("com.android.mms".equals(shareChanel) || "share_more".equals(shareChanel) || "weibo".equals(shareChanel)){
            return summary;
        }
        return summary;
    }

    @Override
    public String getShareUrl(String shareChanel) throws android.os.RemoteException {
        return url;
    }

    @Override
    public Bitmap getShareThumbImg(String shareChanel) throws android.os.RemoteException {
        return thumbImg;
    }

    @Override
    public Bitmap getShareImg(String shareChanel) throws RemoteException {
        // Only weibo and share_more get the full image; every other channel, null included, gets
        // the thumbnail.
        if("weibo".equals(shareChanel) || "share_more".equals(shareChanel)) {
            return img;
        }
        return thumbImg;
    }

    @Override
    public String getShareImgUrl(String shareChanel) throws RemoteException {
        return "http://images.example/t016bc0ed7c629a36d1.png";
    }

    @Override
    public String[] getShareWebImgs(String shareChanel) throws RemoteException {
        return new String[] {"http://images.example/t016bc0ed7c629a36d1.png"};
    }

    @Override
    public String getShareLocalImg(String shareChanel) throws RemoteException {
        // No local image path is offered; both local-image getters return null.
        return null;
    }

    @Override
    public String[] getShareLocalImgs(String shareChanel) throws RemoteException {
        return null;
    }

    @Override
    public void onCancel() throws RemoteException {

    }

    @Override
    public void onAsyncShare(String shareChanel, final OnShareCallback onShareCallback) throws RemoteException {
        // copy_link and share_more start at once and use the URL as stored. Other channels start
        // only when the shortening request answers through the listeners. An
        // UnsupportedEncodingException is only printed, and the callback is not told.
        if("copy_link".equals(shareChanel) || "share_more".equals(shareChanel)) {
            onShareCallback.onStart();
        } else {
            try {
                shortenUrl(url, new ShareUrlResponseListener(this, onShareCallback), new ShareUrlErrorListener(this, onShareCallback));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    public void shortenUrl(String longUrl, Response.Listener<String> listener, Response.ErrorListener errorListener) throws UnsupportedEncodingException {
        // The signature is an MD5 over a fixed prefix, the unencoded long URL and a suffix, while
        // the request carries the URL-encoded form. Both values therefore come from the same
        // longUrl. The request is queued on the shared Volley queue.
        String md5String = Md5.md5("short_SECRET_PLACEHOLDER" + longUrl + "_url");
        String encode = URLEncoder.encode(longUrl,"utf-8");
        Logger.logWarning("shareWebManager", "longUrl :" + longUrl);
        Logger.logWarning("shareWebManager", "encode :" + encode);
        ShareUrlRequest quest = new ShareUrlRequest(this, Request.Method.POST, "http://shortener.example/url/register", listener, errorListener, md5String, encode);
        HttpManager.getInstance().addToRequestQueue(quest);
    }

}
