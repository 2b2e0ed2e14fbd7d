/*
 * Rebuilds the order list's items from the order database. performFiltering runs on Filter's
 * worker thread, builds new items and posts whether any were found. publishResults then runs on
 * the UI thread, installs the items in the adapter, refreshes the list and posts an order refresh
 * event. Only an empty constraint loads orders; any other text yields an empty list.
 */
package com.qihoo.around.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.widget.Filter;

import com.qihoo.around._public.events.LocationBridge;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around.activity.MyOrderActivity;
import com.qihoo.around.service.order.db.Order;
import com.qihoo.around.service.order.db.OrderDBHelper;
import com.qihoo.around.view.adapter.OrderCardItem;
import com.qihoo.around.view.item.OrderItem;
import com.qihoo.around.view.adapter.OrderListItem;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.util.ArrayList;
import java.util.List;

class OrderFilter extends Filter {
    final OrderListAdapter adapter;

    OrderFilter(OrderListAdapter adapterP) {
        this.adapter = adapterP;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // 刷新列表  

        if (results.count == 0) {
            // An empty result clears the current list in place instead of installing the empty
            // one.
            adapter.items.clear();
        } else {
            adapter.items = (List<OrderItem>) results.values;
        }

        adapter.notifyDataSetChanged();

        QEventBus.getEventBus().post(new MyOrderActivity.OrderRefreshEvent());

    }

    @SuppressLint("DefaultLocale")
    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        List<OrderItem> temp = new ArrayList<OrderItem>();

        // 如果搜索框内容为空，就恢复原始数据  
        adapter.keyword = constraint.toString();
        // The trimmed text is kept as the adapter keyword, but the emptiness test below uses the
        // raw constraint, so a constraint of only spaces loads no orders.
        adapter.keyword = adapter.keyword.trim();

        if (TextUtils.isEmpty(constraint)) {
            adapter.currentTitle = adapter.getCurrentTitle();
            boolean isUsedOrder = adapter.isLoaded();

            String orderType = "";
            // Matching allTitle leaves orderType empty; any other title is passed to the query as
            // the type filter.
            if (!adapter.currentTitle.equals(adapter.allTitle)) orderType = adapter.currentTitle;

            // When isLoaded() is true, the query is made with false and every row becomes a list
            // item. Otherwise all orders of the type are read, used ones become card items, and
            // each order's type is added to selectedKeys.
            if (isUsedOrder) {
                List<Order> unusedOrderList = OrderDBHelper.getInstance(adapter.context).queryOrdersByIfUsed(false, orderType);
                if (unusedOrderList != null) {
                    for (Order mOrderBean : unusedOrderList) {
                        temp.add(new OrderListItem(mOrderBean));
                    }
                }
            } else {
                List<Order> usedOrderList = OrderDBHelper.getInstance(adapter.context).queryOrdersByOrderType(orderType);
                if (usedOrderList != null) {
                    for (Order mOrderBean : usedOrderList) {
                        Logger.log("order from database: " + mOrderBean.toString());
                        if (mOrderBean.getIsUsed()) {
                            temp.add(new OrderCardItem(mOrderBean));
                            adapter.selectedKeys.add(mOrderBean.getOrderType());

                        } else {
                            temp.add(new OrderListItem(mOrderBean));

                            adapter.selectedKeys.add(mOrderBean.getOrderType());
                            Logger.log("order----------add orderType: " + mOrderBean.getOrderType());
                        }
                    }
                }
            }
        }

        // Posted from the worker thread: enabled when nothing was found, disabled otherwise.
        if (temp.isEmpty()) {
            QEventBus.getEventBus().post(new LocationBridge.EnabledHolder(true));
        } else {
            QEventBus.getEventBus().post(new LocationBridge.EnabledHolder(false));
        }

        results.count = temp.size();
        results.values = temp;

        return results;
    }
}
