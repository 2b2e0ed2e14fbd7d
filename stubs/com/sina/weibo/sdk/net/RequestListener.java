// Stand-in for the Weibo SDK's com.sina.weibo.sdk.net.RequestListener (share SDK, not served): the
// callback of an open-API request.
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {
    void onComplete(String response);

    void onWeiboException(WeiboException e);
}
