package com.qihoo.around.sharecore;

/**
 * The share screen's listener for a Weibo authorisation (see WeiboAuthHandler).
 */
public interface WeiboAuthListener extends com.sina.weibo.sdk.auth.WeiboAuthListener {
}
