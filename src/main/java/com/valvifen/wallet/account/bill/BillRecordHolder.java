/*
 * Groups the name, time, price and refund views of one bill row with the adapter that owns the
 * row.
 */
package com.valvifen.wallet.account.bill;

import android.widget.TextView;

/**
 * Views of one bill row.
 */
class BillRecordHolder {

    final BillRecordAdapter adapter;
    TextView nameText;
    TextView timeText;
    TextView priceText;
    TextView refundText;

    BillRecordHolder(BillRecordAdapter adapter) {
        this.adapter = adapter;
    }
}
