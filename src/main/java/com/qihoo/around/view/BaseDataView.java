/*
 * Base for a data source that fills list rows: load caches the row count and the RowItem list by
 * calling getItemCount and getItems, which subclasses override; the defaults give 0 and null. It
 * also carries the listeners that a list adapter hands in, and a keepAlive flag fixed at
 * construction.
 */
package com.qihoo.around.view;

import android.content.Context;

import com.qihoo.around.listadapter.BaseListAdapter;
import com.qihoo.around.listadapter.ViewHolder;
import com.qihoo.around.view.detail.RowItem;

import java.util.List;

public abstract class BaseDataView {
    public Context context;
    protected int itemCount;
    protected List<RowItem> items;
    public BaseListAdapter.ItemData dataListener;
    public ViewHolder updateListener;
    private boolean keepAlive = false;

    public BaseDataView() {
    }

    public BaseDataView(Context context) {
        this.context = context;
    }

    public BaseDataView(Context context, boolean keepAlive) {
        this(context);
        this.keepAlive = keepAlive;
    }

    public void load() {
        // The count is stored before the items, so a getItems override already sees the fresh
        // itemCount.
        itemCount = getItemCount();
        items = getItems();
    }

    public void setDataListener(BaseListAdapter.ItemData l) {
        this.dataListener = l;
    }

    public void setUpdateListener(ViewHolder l) {
        this.updateListener = l;
    }

    public boolean isLoadable() {
        return false;
    }

    public int getItemCount() {
        return 0;
    }

    public List<RowItem> getItems() {
        return null;
    }

    public boolean isKeepAlive() {
        return keepAlive;
    }

    public void onRecycle() {
    }

    public int getDefaultType() {
        return -1;
    }
}
