package com.qihoo.around.view.adapter;

/**
 * Common base type for order list and card items.
 */
public abstract class BaseItem2 {
}
