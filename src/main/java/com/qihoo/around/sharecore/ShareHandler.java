/*
 * Handles messages for a ShareActivity on the looper of the thread that created the handler,
 * dispatching on msg.what. Message 1 stores an auth token's string on the activity, 3 routes a
 * channel name to the matching share method, and 4 reports a failure with an optional message.
 * Every share outcome and error is passed to the activity's own methods.
 */
package com.qihoo.around.sharecore;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

class ShareHandler extends Handler {
    final ShareActivity activity;

    ShareHandler(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: // obj carries the auth token
                // obj must be an AuthToken; the cast and getToken sit outside any try, so a wrong
                // or null obj throws from handleMessage.
                com.qihoo.around.sharecore.auth.AuthToken token = (com.qihoo.around.sharecore.auth.AuthToken) msg.obj;
                activity.authToken = token.getToken();
                if (token.isValid()) {
                }
                break;
            case 2:
                int total = msg.arg1;
                int pos = msg.arg2;
                break;
            case 3: // obj is the channel to share to
                try{
                    String channel=(String) msg.obj;
                    // Channel names are matched exactly; the two Weixin channels pass their own
                    // name plus 1 for timeline and 0 for friends.
                    if("qq".equals(channel)){
                        activity.shareToQQ();
                    }else if("qzone".equals(channel)){
                        activity.shareToQzone();
                    }else if("weixintimeline".equals(channel)){
                        activity.shareToWeixin("weixintimeline",1);
                    }else if("weixinfriends".equals(channel)){
                        activity.shareToWeixin("weixinfriends",0);
                    }else if("weibo".equals(channel)){
                        activity.shareToWeibo();
                    }else if("douban".equals(channel)){
                        activity.shareToDouban();
                    }else if("com.android.mms".equals(channel)){
                        activity.shareToMsg();
                    }else if("share_more".equals(channel)){
                        activity.shareToMore();
                    }else{
                        // An unknown or null channel is reported through onShareFailed with the
                        // channel-error string.
                        activity.onShareFailed(new Exception(activity
                                .getString(ShareCoreR.ShareCoreString.share_channel_is_error)));
                    }
                }catch(Exception e){
                    // Any exception from a share method, including a ClassCastException when obj
                    // is not a String, is caught and reported as a failure.
                    e.printStackTrace();
                    activity.onShareFailed(e);
                }
                break;
            case 4: // obj is the error message, if any
                // obj must be a String or null. A null or empty message gives onShareFailed a null
                // exception; for example, obj "timeout" becomes new Exception("timeout").
                String error = msg.obj == null ? null : (String) msg.obj;
                Exception ex = null;
                if (!TextUtils.isEmpty(error)) {
                    ex = new Exception(error);
                }
                activity.onShareFailed(ex);
                break;
        }
    }
}
