/*
 * Base for POI detail sections that adds a tag list, a view type, item-view creation and an order
 * value to BaseSection. Subclasses decide in hasData and getData which entries of the item to
 * show. createItemView then turns each entry into a BaseDataView.
 */
package com.qihoo.around.listadapter.section;

import android.content.Context;

import com.qihoo.around.listadapter.AdapterItem;
import com.qihoo.around.poi.section.BaseSection;
import com.qihoo.around.view.BaseDataView;

import java.util.List;

/**
 * 通过创建Section实现指定的View
 */
public abstract class SectionBase extends BaseSection {

    protected List<String> tags;

    public SectionBase(String title, AdapterItem item, List<String> tags) {
        super(title, item);
        this.tags = tags;
    }

    public boolean containsTag(String partner) {
        // Precondition: tags is not null, or this throws NullPointerException.
        return tags.contains(partner);
    }


    public abstract int getViewType();

    /**
     * 在Section中通过data和内部变量创建itemView
     */
    public abstract BaseDataView createItemView(AdapterItem data, int type, Context context);


    public boolean isEmptyList(List<? extends AdapterItem> items) {
        // Null and zero-length lists both count as empty.
        return items == null || items.size() == 0;
    }


    /**
     * Section的排序值，默认为最大值
     */
    public int getOrder() {
        return Integer.MAX_VALUE;
    }
}
