package com.valvifen.wallet.pay;

import com.valvifen.wallet.ApiClient;

public class PayOrderNoProvider extends ApiClient {

    private QPWalletBasePayActivity activity;

    public PayOrderNoProvider(QPWalletBasePayActivity activity) {
        super(activity);
        this.activity = activity;
    }
    
    /**
     * Read when a request is made; a screen without an order (binding a new card to withdraw)
     * sends none.
     */
    @Override
    protected String getOrderNo(){
        return activity.createOrder == null ? null : activity.createOrder.orderNo;
    }

}
