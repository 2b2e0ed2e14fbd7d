package com.valvifen.wallet.account.mybankcard;

import com.valvifen.wallet.pay.PayOrderNoProvider;
import com.valvifen.wallet.pay.QPWalletBasePayActivity;

/**
 * Card-binding requests of the pay screens; they carry the order number like every pay request.
 */
public class BindBankcardRequest extends PayOrderNoProvider {

    public BindBankcardRequest(QPWalletBasePayActivity activity) {
        super(activity);
    }
}
