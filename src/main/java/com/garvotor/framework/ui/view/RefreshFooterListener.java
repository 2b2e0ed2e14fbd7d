package com.garvotor.framework.ui.view;

/**
 * Told when the list is scrolled to its footer and more rows may be loaded.
 */
public interface RefreshFooterListener {
    void onLoadMore();
}
