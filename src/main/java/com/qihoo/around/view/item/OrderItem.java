package com.qihoo.around.view.item;

/**
 * A row of the order lists (list rows and cards; see view.adapter.BaseOrderItem).
 */
public abstract class OrderItem {
}
