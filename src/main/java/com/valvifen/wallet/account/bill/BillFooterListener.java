/*
 * Forwards the refresh footer's load-more event to the fragment's loader, the same loader that
 * pull-to-refresh and the retry button use.
 */
package com.valvifen.wallet.account.bill;

import com.garvotor.framework.ui.view.RefreshFooterListener;

/**
 * Scrolled to the end: loads the next page.
 */
class BillFooterListener implements RefreshFooterListener {

    final BillRecordFragment fragment;

    BillFooterListener(BillRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.loader.loadNextPage();
    }
}
