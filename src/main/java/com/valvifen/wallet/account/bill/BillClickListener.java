package com.valvifen.wallet.account.bill;

import android.view.View;

import com.garvotor.framework.ui.SafeClickListener;

/**
 * Retry button of the bill list's error state: loads the first page again.
 */
class BillClickListener extends SafeClickListener {

    final BillRecordFragment fragment;

    BillClickListener(BillRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSafeClick(View v) {
        fragment.stateView.showLoading();
        fragment.loader.loadFirstPage();
    }
}
