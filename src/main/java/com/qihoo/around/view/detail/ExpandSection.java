/*
 * Shows a row that, when tapped, removes this section's keyword from the filterable adapter and
 * then reruns the adapter's filter with an empty string. createItems yields an expand-view item
 * and a collapse item, and the collapse item's parent is set to the expand-view item.
 */
package com.qihoo.around.view.detail;

import android.content.Context;

import com.qihoo.around.R;
import com.qihoo.around.poilist.builder.PoiFilterable;
import com.qihoo.around.view.BaseCard;

import java.util.ArrayList;
import java.util.List;

public class ExpandSection extends BaseCard {

    private String keyword;

    private PoiFilterable adapter;

    private DetailItem expandViewItem;
    private DetailItem expandItem;

    public ExpandSection(String keyword, Context context,PoiFilterable adapter) {
        super(context, true);
        this.keyword = keyword;
        this.adapter = adapter;
        initItems();
    }

    @Override
    public int getLayoutId() {
        return R.layout.detail_expand_item;
    }

    @Override
    public List<DetailItem> createItems() {
        List<DetailItem> items = new ArrayList<DetailItem>();
        addExpandViewItem(items);
        addExpandItem(items);
        return items;
    }

    public void addExpandViewItem(List<DetailItem> items) {
        expandViewItem = new ExpandSectionViewItem(this);
        expandViewItem.setLayoutId(R.id.detail_item_expand_view).setVisible(true);
        items.add(expandViewItem);
    }

    public void addExpandItem(List<DetailItem> items) {
        expandItem = new CollapseItem(this);
        // The expand-view item must be created first, because setParent reads the expandViewItem
        // field and would otherwise receive null.
        expandItem.setLayoutId(R.id.detail_item_expand).setVisible(true).setParent(expandViewItem);
        items.add(expandItem);
    }

    @Override
    public void onClick() {
        // With a null adapter, the tap does nothing.
        if(adapter!=null){
            adapter.removeKeyword(keyword);
            adapter.getFilter().filter("");
        }
    }

    @Override
    public int getSectionType() {
        return 8;
    }
}
