package com.valvifen.wallet.account;

/**
 * Told the outcome of a charge request: the order token and its secret key, or the message of a
 * failure.
 */
interface PayCallback {

    void onSuccess(String token, String seckey);

    void onFailure(String message);
}
