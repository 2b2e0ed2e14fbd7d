/*
 * Wraps one Order as an order item, set once at construction.
 */
package com.qihoo.around.view.adapter;

import com.qihoo.around.service.order.db.Order;

public class OrderListItem extends BaseOrderItem {
	public Order order;

	public OrderListItem(Order order) {
		this.order = order;
	}
}
