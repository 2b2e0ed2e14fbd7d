/*
 * Builds a two-item card: an expand view slot and an expand button whose parent is that slot, both
 * placed in one layout resource. When the card's filter is applied, the query given at
 * construction is added as a keyword on the PoiFilterable adapter, and the adapter's filter is
 * then rerun.
 */
package com.qihoo.around.view.detail;

import android.content.Context;

import com.qihoo.around.R;
import com.qihoo.around.poilist.builder.PoiFilterable;
import com.qihoo.around.view.BaseCard;

import java.util.ArrayList;
import java.util.List;

public class ExpandableDetailCard extends BaseCard {

    private String query;
    private PoiFilterable filterableAdapter;
    private DetailItem expandViewItem;
    private DetailItem expandButtonItem;

    public ExpandableDetailCard(String query, Context context, PoiFilterable adapter) {
        super(context, true);
        this.query = query;
        this.filterableAdapter = adapter;
        initItems();
    }

    @Override
    public int getLayoutId() {
        return R.layout.detail_expand_item;
    }

    @Override
    public List<DetailItem> createItems() {
        List<DetailItem> items = new ArrayList<>();
        addExpandViewItem(items);
        addExpandButtonItem(items);
        return items;
    }

    public void addExpandViewItem(List<DetailItem> items) {
        expandViewItem = new ExpandViewItem(this);
        expandViewItem.setLayoutId(R.id.detail_item_expand_view).setVisible(true);
        items.add(expandViewItem);
    }

    /**
     * Must run after addExpandViewItem, since it takes expandViewItem as its parent; createItems
     * keeps that order.
     */
    public void addExpandButtonItem(List<DetailItem> items) {
        expandButtonItem = new ExpandButtonItem(this);
        expandButtonItem.setLayoutId(R.id.detail_item_expand).setVisible(true).setParent(expandViewItem);
        items.add(expandButtonItem);
    }

    @Override
    public void applyFilter() {
        // Without an adapter the call does nothing; with one, filtering is rerun with an empty
        // constraint after the keyword is added.
        if (filterableAdapter != null) {
            filterableAdapter.addKeyword(query);
            filterableAdapter.getFilter().filter("");
        }
    }

    @Override
    public int getSectionType() {
        return 7;
    }

}
