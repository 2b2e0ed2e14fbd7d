// Stand-in for the Weibo SDK's com.sina.weibo.sdk.exception.WeiboException (share SDK, not served):
// the error an authorisation or share reports.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
