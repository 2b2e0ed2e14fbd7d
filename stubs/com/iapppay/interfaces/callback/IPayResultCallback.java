// Stand-in for the iapppay payment SDK's IPayResultCallback (payment SDK, not served): receives
// the outcome of IAppPay.startPay.
package com.iapppay.interfaces.callback;

public interface IPayResultCallback {
    void onPayResult(int resultCode, String signvalue, String resultInfo);
}
