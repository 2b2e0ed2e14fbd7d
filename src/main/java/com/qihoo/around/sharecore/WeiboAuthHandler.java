/*
 * Reacts to the Weibo authorization outcome for a ShareActivity: success goes straight on to the
 * Weibo share, while an error or a cancel shows a toast and finishes the activity.
 */
package com.qihoo.around.sharecore;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.qihoo.around.sharecore.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

class WeiboAuthHandler implements WeiboAuthListener {
    final ShareActivity activity;

    WeiboAuthHandler(ShareActivity activity){
        this.activity=activity;
    }

    @Override
    public void onWeiboException(WeiboException e) {
        String text=activity.getString(ShareCoreR.ShareCoreString.share_auth_failed);
        // The exception message is appended after a colon only when present; a null exception or
        // message gives just the base failure text.
        if(e!=null && e.getMessage()!=null){
            text+=": "+e.getMessage();
        }
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
        activity.finish();
    }


    @Override
    public void onComplete(Bundle bundle) {
        Log.e("WeiboAuth", "WeiboAuthListener: !!!!!!!!!!!!!");
        try {
            // A RemoteException from the share is reported through onShareFailed rather than
            // finishing the activity here.
            activity.shareToWeibo();
        } catch (RemoteException e) {
            e.printStackTrace();
            activity.onShareFailed(e);
        }
    }


    @Override
    public void onCancel() {
        // Unlike the error path, no detail is added; the fixed auth-cancelled string is shown.
        Toast.makeText(activity, ShareCoreR.ShareCoreString.share_auth_canceled, Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
