package com.garvotor.framework.ui.view;

/**
 * Told when the user pulls the list down past its header.
 */
public interface RefreshHeaderListener {
    void onRefresh();
}
