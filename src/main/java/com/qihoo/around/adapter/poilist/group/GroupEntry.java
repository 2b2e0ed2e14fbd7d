package com.qihoo.around.adapter.poilist.group;

import android.content.Context;

import com.qihoo.around.adapter.PosterAdapter;
import com.qihoo.around.adapter.poilist.ItemData;
import com.qihoo.around.adapter.poilist.entry.PoiEntry;
import com.qihoo.around.listadapter.AdapterItem;
import com.qihoo.around.listadapter.section.SectionBase;
import com.qihoo.around.view.BaseCard;

import java.util.List;

/**
 * An entry whose data is a list of items, built on a listadapter section. The shared keywords
 * list holds the labels of the expanded groups (ExpandableDetailCard adds a label, ExpandSection
 * removes it); a collapsed group shows getCollapsedCount items and then an expand card.
 */
public abstract class GroupEntry extends PoiEntry {
    protected List<String> keywords;

    public GroupEntry(SectionBase section, ItemData data, List<String> keywords) {
        super(data, section);
        this.keywords = keywords;
    }

    public boolean isExpanded(String label) {
        return keywords != null && keywords.contains(label);
    }

    public int getMaxCount() {
        return Integer.MAX_VALUE;
    }

    public int getCollapsedCount() {
        return 2;
    }

    public BaseCard createView(ItemData item, int index, Context context) {
        return (BaseCard) ((SectionBase) section).createItemView((AdapterItem) item, index, context);
    }

    public void onItemAdded(PosterAdapter adapter, ItemData item) {
    }
}
