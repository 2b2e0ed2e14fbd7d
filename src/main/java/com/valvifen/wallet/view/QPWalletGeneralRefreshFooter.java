/*
 * A centred "loading" text over the footer background.
 */
package com.valvifen.wallet.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.valvifen.wallet.QPWalletR;

/**
 * Footer shown while a list loads its next page.
 */
public class QPWalletGeneralRefreshFooter extends TextView {

    public QPWalletGeneralRefreshFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // Padding is in raw pixels, not dp.
        setPadding(0, 20, 0, 20);
        setBackgroundResource(QPWalletR.drawable.qp_wallet_bg_footer);
        setText(QPWalletR.string.qp_wallet_state_loading);
    }
}
