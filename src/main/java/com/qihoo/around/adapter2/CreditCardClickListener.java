/*
 * Starts CreditCardActivity from the adapter's context whenever the bound view is tapped; the
 * listener keeps no per-item state, only the adapter.
 */
package com.qihoo.around.adapter2;

import android.content.Intent;
import android.view.View;

import com.qihoo.around.activity.CreditCardActivity;

class CreditCardClickListener implements View.OnClickListener {
    final AroundListAdapter adapter;

    CreditCardClickListener(AroundListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, CreditCardActivity.class);
        adapter.context.startActivity(intent);
    }
}
