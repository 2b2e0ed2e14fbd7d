package com.qihoo.around.view.detail;

import android.view.View;

/**
 * One row piece of a list item as the list adapters bind it: the view id it binds, its parent piece,
 * visibility, and the bind and click hooks. DetailItem is the implementation.
 */
public interface RowItem {
    int getViewId();

    RowItem getParent();

    boolean isVisible();

    boolean isClickable();

    void bindView(View view);

    void onClick(View view);
}
