/*
 * Each bill row gets its own listener holding that row's item. A click builds the detail screen's
 * intent from that item and starts it from the adapter's activity.
 */
package com.valvifen.wallet.account.bill;

import android.view.View;

import com.garvotor.framework.ui.SafeClickListener;

/**
 * Tap on a bill row: opens its detail.
 */
class BillItemClickListener extends SafeClickListener {

    final BillRecordAdapter adapter;
    /**
     * Fixed at construction, so a row that shows a different bill needs a new listener.
     */
    private final QPWalletBillListItem item;

    BillItemClickListener(BillRecordAdapter adapter, QPWalletBillListItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onSafeClick(View v) {
        adapter.getActivity().startActivity(
                QPWalletBillRecordDetailActivity.createIntent(adapter.getActivity(), item));
    }
}
