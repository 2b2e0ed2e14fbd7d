package com.valvifen.wallet.pay;

/**
 * Gets one result per pay call. Any state other than success arrives as false.
 */
public interface PayResultListener {
    /**
     * 支付结束后回调
     *
     * @param success 支付是否成功
     */
    void onResult(boolean success);
}
