package com.valvifen.wallet;

/**
 * The signed-in account: its id and the Q and T cookies sent with wallet requests.
 */
public class QPAccountInfo {

    public String mQid;
    public String mTCookie;
    public String mQCookie;

    public QPAccountInfo(String qid, String tCookie, String qCookie) {
        mQid = qid;
        mTCookie = tCookie;
        mQCookie = qCookie;
    }
}
