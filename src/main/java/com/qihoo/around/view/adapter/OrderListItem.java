package com.qihoo.around.view.adapter;

import com.qihoo.around.service.order.db.Order;

/**
 * Wraps an order to be shown as a list row.
 */
public class OrderListItem extends BaseItem2 {
	public Order order;

	public OrderListItem(Order order) {
		this.order = order;
	}
}
