/*
 * One delayed status query posted by PaymentController.scheduleQuery. When run, it shows progress
 * and posts the order token and a timestamp to the trade query endpoint. Its attempt count goes to
 * TradeQueryCallback so that the next poll counts down.
 */
package com.valvifen.wallet.pay;

import com.garvotor.framework.net.RequestParams;

class TradeQueryTask implements Runnable {
    final PaymentController controller;

    /**
     * Queries still allowed, this one included.
     */
    private final int attempt;

    TradeQueryTask(PaymentController controller, int attempt) {
        this.controller = controller;
        this.attempt = attempt;
    }

    @Override
    public void run() {
        RequestParams list = new RequestParams();
        list.put("token", controller.activity.createOrder.token);
        list.put("ts", String.valueOf(System.currentTimeMillis()));
        controller.activity.showProgress();
        new PayOrderNoProvider(controller.activity).post("https://api.wallet.example/securePay/tranQry/platform/PLATFORM_ID",
                list,
                new TradeQueryCallback(this, controller.activity, attempt));
    }

}
