/*
 * Serves share content through the ShareResourceFetcher AIDL stub, from fields filled by the
 * setters before a share runs. Every getter ignores platformID, so each platform receives the same
 * values. The share URL gets the user's total appended as an amount query parameter, and the
 * thumbnail falls back to a 250 by 250 mini thumb cut from the main image. Web images always point
 * to one fixed logo URL, while local image paths are returned as null.
 */
package com.qihoo.around.qiangfanbu.map;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.RemoteException;

import com.qihoo.around.fanbu.fanbu.FanbuLoginManager;
import com.qihoo.around.fanbu.fanbu.UserInfoResult;
import com.qihoo.around.fanbu.utils.BitmapUtils;
import com.qihoo.around.sharecore.aidl.OnShareCallback;
import com.qihoo.around.sharecore.aidl.ShareResourceFetcher;
import com.qihoo.haosou.msearchpublic.util.Logger;

public class MapResourceFetcher extends ShareResourceFetcher.Stub {

    private String mTitle;
    private String mFrom;
    private String mUrl;
    private String mContent;
    private Bitmap mBitmap;
    private Bitmap mThumbBitmap = null;
    /**
     * Used both as the single share image URL and as the only entry of the web image list.
     */
    private static final String URL_HAOSOU_LOGO = "http://images.example/logo.png";
    @Override
    public String getShareTitle(String platformID) throws RemoteException {
        return mTitle;
    }

    @Override
    public String getShareFrom(String platformID) throws RemoteException {
        return mFrom;
    }

    @Override
    public String getShareSummary(String platformID)
            throws RemoteException {
        return mContent;
    }

    @Override
    public String getShareUrl(String platformID) throws RemoteException {
        String curUrl = "";
        try {
            UserInfoResult user = FanbuLoginManager.getUserInfo();
            curUrl = mUrl +"?amount="+user.getTotalAdd();
        } catch (Exception e) {
        	 Logger.logException(e);
            curUrl = mUrl;
        }
        return curUrl;
    }

    @Override
    public Bitmap getShareThumbImg(String platformID) throws RemoteException {
        // A thumb set through setThumbImg wins; otherwise a new thumb is extracted from mBitmap on
        // every call, as nothing caches it.
        if (mThumbBitmap != null)
            return mThumbBitmap;
        if (mBitmap != null)
            return BitmapUtils.extractMiniThumb(mBitmap, 250, 250, false);
        return null;
    }

    @Override
    public Bitmap getShareImg(String platformID) throws RemoteException {
        return mBitmap;
    }

    @Override
    public String getShareImgUrl(String platformID) throws RemoteException {
        return URL_HAOSOU_LOGO;
    }

    @Override
    public String[] getShareWebImgs(String platformID) throws RemoteException {
        String[] imgs = {
                URL_HAOSOU_LOGO
        };
        return imgs;
    }

    @Override
    public String getShareLocalImg(String platformID) throws RemoteException {
        return null;
    }

    @Override
    public String[] getShareLocalImgs(String platformID) throws RemoteException {
        return null;
    }

    public Uri getShareUri(String platformID) throws RemoteException {
        return Uri.EMPTY;
    }

    @Override
    public void onAsyncShare(String platformID, OnShareCallback callback)
            throws RemoteException {
        // Only onStart is signalled here; no other callback method is called by this class.
        callback.onStart();
    }

    @Override
    public void onCancel() throws RemoteException {

    }

    /**
     * Setters must run before the share service reads the values; anything left unset is returned
     * as null.
     */
    public void setTitle(String title) {
        mTitle = title;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setFrom(String from) {
        mFrom = from;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setImg(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public void setThumbImg(Bitmap thumb) {
        mThumbBitmap = thumb;
    }

}
