/*
 * A centred "loading" text with a left icon chosen by HeaderStyle.
 */
package com.valvifen.wallet.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.valvifen.wallet.QPWalletR;

/**
 * Header shown while a list reloads from its first page.
 */
public class QPWalletFeatureRefreshHeader extends TextView {

    public QPWalletFeatureRefreshHeader(Context context, HeaderStyle style) {
        super(context);
        setGravity(Gravity.CENTER);
        // Padding is in raw pixels, not dp.
        setPadding(0, 20, 0, 20);
        setText(QPWalletR.string.qp_wallet_state_loading);
        // LIGHT uses the internal gray image and DARK the external gray one, drawn to the left of
        // the text.
        setCompoundDrawablesWithIntrinsicBounds(style == HeaderStyle.LIGHT
                ? QPWalletR.drawable.qp_wallet_img_header_feature_internal_gray
                : QPWalletR.drawable.qp_wallet_img_header_feature_external_gray, 0, 0, 0);
    }
}
