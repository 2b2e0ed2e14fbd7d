/*
 * Forwards pull-to-refresh to the fragment's loader. Unlike the retry button, it does not switch
 * the state view to loading first.
 */
package com.valvifen.wallet.account.bill;

import com.garvotor.framework.ui.view.RefreshHeaderListener;

/**
 * Pull to refresh: reloads from the first page.
 */
class BillHeaderListener implements RefreshHeaderListener {

    final BillRecordFragment fragment;

    BillHeaderListener(BillRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loader.loadFirstPage();
    }
}
