/*
 * Closes the popup held by the owner's activity, then starts the pay-password management screen
 * from that same activity.
 */
package com.valvifen.wallet.account;

import android.content.Intent;
import android.view.View;

import com.valvifen.wallet.account.pwd.QPWalletPwdManageActivity;
import com.garvotor.framework.ui.SafeClickListener;

/**
 * "Password" entry of the home menu.
 */
class OverlayPasswordClickListener extends SafeClickListener {

    /**
     * The menu listener whose activity both holds the popup and starts the next screen.
     */
    final MoreMenuClickListener owner;

    OverlayPasswordClickListener(MoreMenuClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSafeClick(View v) {
        owner.activity.dismissPopup();
        owner.activity.startActivity(new Intent(owner.activity, QPWalletPwdManageActivity.class));
    }
}
