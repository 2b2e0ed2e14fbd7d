/*
 * Forwards a click on a pager page to the pager adapter's search listener with the order's URL,
 * and does nothing while the adapter's context or listener is null.
 */
package com.qihoo.around.adapter;

import android.view.View;

import com.qihoo.around.service.order.db.Order;

class OrderLinkClickListener implements View.OnClickListener {

    final OrderPagerAdapter pagerAdapter;
    final Order order;

      OrderLinkClickListener(OrderPagerAdapter pagerAdapterP, Order orderP) {
        this.pagerAdapter = pagerAdapterP;
        this.order = orderP;
    }

    @Override
    public void onClick(View v) {
        if (pagerAdapter.context != null && pagerAdapter.listener != null) {
            com.qihoo.haosou.msearchpublic.util.Logger.log("order reload url--------->: " + order.getUrl());
            pagerAdapter.listener.onQuery(order.getUrl());
        }
    }
}
