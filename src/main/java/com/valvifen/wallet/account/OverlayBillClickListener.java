/*
 * Opens the bill list from the home menu, through the wallet home screen held by the owning menu
 * listener.
 */
package com.valvifen.wallet.account;

import android.content.Intent;
import android.view.View;

import com.valvifen.wallet.account.bill.QPWalletBillActivity;
import com.garvotor.framework.ui.SafeClickListener;

/**
 * "Bills" entry of the home menu.
 */
class OverlayBillClickListener extends SafeClickListener {

    final MoreMenuClickListener owner;

    OverlayBillClickListener(MoreMenuClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSafeClick(View v) {
        // Closes the menu popup first, then starts the bill screen without asking for a result.
        owner.activity.dismissPopup();
        owner.activity.startActivity(new Intent(owner.activity, QPWalletBillActivity.class));
    }
}
