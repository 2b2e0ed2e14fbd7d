package com.valvifen.wallet.pay;

import com.valvifen.wallet.HttpClient2;

public class PayOrderNoProvider extends HttpClient2 {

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
