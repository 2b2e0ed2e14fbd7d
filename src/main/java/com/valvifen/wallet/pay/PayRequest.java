package com.valvifen.wallet.pay;

/**
 * Order and card-check requests of the pay screens; they carry the order number.
 */
class PayRequest extends PayOrderNoProvider {

    PayRequest(QPWalletBasePayActivity activity) {
        super(activity);
    }
}
