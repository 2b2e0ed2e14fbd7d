/*
 * Abstract common parent for the order item types; it adds nothing to OrderItem.
 */
package com.qihoo.around.view.adapter;

import com.qihoo.around.view.item.OrderItem;

public abstract class BaseOrderItem extends OrderItem {
}
