package com.valvifen.wallet.pay;

/**
 * Called with the outcome of an SMS confirm request. It is not called for some error codes.
 */
public interface PaymentResultListener {
    /**
     * 确认请求结束后回调
     *
     * @param success 是否成功
     */
    void onResult(boolean success);
}
