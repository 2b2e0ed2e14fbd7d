/*
 * Opens the bank card list from the home menu, through the wallet home screen held by the owning
 * menu listener.
 */
package com.valvifen.wallet.account;

import android.content.Intent;
import android.view.View;

import com.valvifen.wallet.account.mybankcard.QPWalletMyBankCardActivity;
import com.garvotor.framework.ui.SafeClickListener;

/**
 * "My bank cards" entry of the home menu.
 */
class OverlayBankCardClickListener extends SafeClickListener {

    final MoreMenuClickListener owner;

    OverlayBankCardClickListener(MoreMenuClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSafeClick(View v) {
        // Closes the menu popup first, then starts the bank card screen from the same activity
        // without asking for a result.
        owner.activity.dismissPopup();
        owner.activity.startActivity(new Intent(owner.activity, QPWalletMyBankCardActivity.class));
    }
}
