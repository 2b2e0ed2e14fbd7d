// Stand-in for the QQ open SDK's com.tencent.tauth.IUiListener (share SDK, not served): the
// callback a QQ/Qzone share reports to.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
