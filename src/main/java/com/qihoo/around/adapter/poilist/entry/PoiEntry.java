package com.qihoo.around.adapter.poilist.entry;

import android.content.Context;

import com.qihoo.around.adapter.poilist.ItemData;
import com.qihoo.around.listadapter.AdapterItem;
import com.qihoo.around.poi.section.BaseSection;
import com.qihoo.around.view.BaseCard;

/**
 * One entry of a poi detail list (PoiListBuilder collects them, PoiFilterable turns them into
 * cards). An entry built on a section answers through that section: its title is the label, its
 * header view the header card and its item view the card for the data.
 */
public abstract class PoiEntry {
    protected String label;
    protected ItemData data;
    protected BaseSection section;

    public PoiEntry(String label, ItemData data) {
        this.label = label;
        this.data = data;
    }

    public PoiEntry(ItemData data, BaseSection section) {
        this(section.getTitle(), data);
        this.section = section;
    }

    public boolean hasData() {
        return section.hasData();
    }

    public String getLabel() {
        return label;
    }

    public BaseCard createView(Context context) {
        return (BaseCard) section.createView(context);
    }

    public BaseCard createView(ItemData item, Context context) {
        return (BaseCard) section.createItemView((AdapterItem) item, context);
    }

    public Object getData() {
        return section.getData();
    }
}
