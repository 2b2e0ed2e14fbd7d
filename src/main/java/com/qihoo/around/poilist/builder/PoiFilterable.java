/*
 * Links a PosterAdapter to a PoiListBuilder and turns the builder's entries into cards through
 * PoiFilter. Calling search or setCategory runs the filter, which calls refresh and then
 * appendEntry for each entry. appendEntry adds an optional header card, then either the group's
 * items (with expand or collapse cards) or one data card. Keyword calls go to the builder, and
 * they do nothing before addBuilder.
 */
package com.qihoo.around.poilist.builder;

import android.widget.Filter;
import android.widget.Filterable;

import com.qihoo.around.adapter.PosterAdapter;
import com.qihoo.around.adapter.poilist.ItemData;
import com.qihoo.around.adapter.poilist.entry.PoiEntry;
import com.qihoo.around.adapter.poilist.group.GroupEntry;
import com.qihoo.around.view.BaseCard;
import com.qihoo.around.view.detail.ExpandSection;
import com.qihoo.around.view.detail.ExpandableDetailCard;

import java.util.List;

public class PoiFilterable implements Filterable {

    /**
     * The filter holds this object, so a builder set later through addBuilder is still used.
     */
    private Filter filter = new PoiFilter(this);

    PosterAdapter adapter;
    PoiListBuilder builder;

    public PoiFilterable(PosterAdapter adapter) {
        this.adapter = adapter;
    }

    public void addBuilder(PoiListBuilder builder) {
        this.builder = builder;
    }

    public void search(String keyword) {
        if (filter != null)
            filter.filter(keyword);
    }

    public void appendEntry(List<BaseCard> list, PoiEntry entry) {
        if (!entry.hasData())
            return;

        // A non-null card from createView(context) goes before the entry's own cards.
        // AbstractPoiItem returns null here, so those items add no header.
        if (entry.createView(adapter.getContext()) != null) {
            list.add(entry.createView(adapter.getContext()));
        }

        if (entry instanceof GroupEntry) {
            appendListEntry(list, (GroupEntry) entry);
        } else {
            appendSingleEntry(list, entry);
        }
    }

    /**
     * The maxCount test runs before the collapse test, so when maxCount equals collapsedCount the
     * loop stops with no expand card. Null elements are skipped without advancing index, but
     * items.size() still counts them. For example, with 5 items, collapsedCount 3, maxCount 10 and
     * not expanded, the result is cards 0–2 plus an ExpandableDetailCard. When expanded, the
     * result is all 5 cards plus an ExpandSection.
     */
    public void appendListEntry(List<BaseCard> list, GroupEntry listEntry) {
        List items = (List) listEntry.getData();
        
        boolean isExpanded = listEntry.isExpanded(listEntry.getLabel());
        
        int index = 0;
        for (Object element : items) {
            ItemData item = (ItemData) element;
            
            if (item == null) {
                continue;
            }
            
            if (index == listEntry.getMaxCount()) {
                break;
            }
            
            // collapsed: show an expand card in place of the remaining items
            if (items.size() > listEntry.getCollapsedCount() && index == listEntry.getCollapsedCount() && !isExpanded) {
                list.add(new ExpandableDetailCard(listEntry.getLabel(), adapter.getContext(), this));
                break;
            }
            
            list.add(listEntry.createView(item, index, adapter.getContext()));
            
            // The group is told about each item right after its card is added.
            listEntry.onItemAdded(adapter, item);
            
            ++index;
        }
        
        if (isExpanded) {
            list.add(new ExpandSection(listEntry.getLabel(), adapter.getContext(), this));
        }
    }

    public void appendSingleEntry(List<BaseCard> list, PoiEntry entry) {
        // Entries with null data add no card. Otherwise the data must be an ItemData.
        if (entry.getData() != null) {
            list.add(entry.createView((ItemData) entry.getData(),
                    adapter.getContext()));
        }
    }

    /**
     * DetailActivity calls this after addBuilder: the category is the first (non-null) filter
     * constraint, which builds the cards.
     */
    public void setCategory(String category) {
        search(category);
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    public void addKeyword(String keyword) {
        if (builder != null)
            builder.addKeyword(keyword);
    }

    public void removeKeyword(String keyword) {
        if (builder != null)
            builder.removeKeyword(keyword);
    }

    /**
     * PoiFilter calls this before rebuilding so the adapter starts from a reset state.
     */
    public void refresh() {
        adapter.reset();
    }
}
