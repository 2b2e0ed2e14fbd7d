package com.qihoo.around.view.item;

/**
 * A row of the order lists (list rows and cards; see view.adapter.BaseItem2).
 */
public abstract class OrderItem {
}
