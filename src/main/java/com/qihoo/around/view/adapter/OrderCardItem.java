/*
 * Wraps one Order as an order item, set once at construction.
 */
package com.qihoo.around.view.adapter;

import com.qihoo.around.service.order.db.Order;

public class OrderCardItem extends BaseOrderItem {
	public Order order;

	public OrderCardItem(Order order) {
		this.order = order;
	}
}
