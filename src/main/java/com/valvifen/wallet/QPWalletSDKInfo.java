package com.valvifen.wallet;

/**
 * Account given to the wallet by a caller that starts it with qid/tcookie/qcookie extras.
 */
public class QPWalletSDKInfo extends QPAccountInfo {

    public QPWalletSDKInfo(String qid, String tCookie, String qCookie) {
        super(qid, tCookie, qCookie);
    }
}
