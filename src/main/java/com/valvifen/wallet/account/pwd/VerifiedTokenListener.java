package com.valvifen.wallet.account.pwd;

/**
 * Told the token that proves the pay password was just verified.
 */
public interface VerifiedTokenListener {
    void onTokenVerified(String verifiedToken);
}
