package com.valvifen.wallet.account.bill;

/**
 * Told how loading a page of bills ended.
 */
interface BillRecordListener {

    void onLoaded(int page);

    void onLoadFailed(int page, String message);

    void onNoMoreData(int page);
}
