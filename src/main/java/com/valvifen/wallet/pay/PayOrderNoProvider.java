package com.valvifen.wallet.pay;

import com.valvifen.wallet.HttpClient2;

public class PayOrderNoProvider extends HttpClient2 {

    private QPWalletBasePayActivity activity;

    public PayOrderNoProvider(QPWalletBasePayActivity activity) {
        super(activity);
        this.activity = activity;
    }
    
    /**
     * Read when a request is made, so createOrder must already be set.
     */
    @Override
    protected String getOrderNo(){
        return activity.createOrder.orderNo;
    }

}
