// Stand-in for the QQ open SDK's com.tencent.tauth.UiError (share SDK, not served): an error
// passed to IUiListener.onError.
package com.tencent.tauth;

public class UiError {
    public String errorMessage;
    public String errorDetail;
}
