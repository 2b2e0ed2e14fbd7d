/*
 * An Android Filter that rebuilds the adapter's card list from the owner's builder entries.
 * performFiltering runs on the filter's worker thread and passes each entry to
 * PoiFilterable.appendEntry. publishResults then runs on the UI thread and hands the cards to the
 * adapter.
 */
package com.qihoo.around.poilist.builder;

import android.widget.Filter;

import com.qihoo.around.adapter.poilist.entry.PoiEntry;
import com.qihoo.around.view.BaseCard;

import java.util.ArrayList;
import java.util.List;

class PoiFilter extends Filter {

    final PoiFilterable owner;

    PoiFilter(PoiFilterable filterable) {
        owner = filterable;
    }

    @Override
    protected FilterResults performFiltering(CharSequence keyword) {
        FilterResults oResults = new FilterResults();

        List<BaseCard> posters = new ArrayList<>();

        // The keyword only gates the work and is not matched against entries. Any non-null keyword
        // builds every card, while null, a missing builder or no entries gives an empty result.
        if (keyword == null || owner.builder == null ||owner.builder.getItems().isEmpty()) {
            fillEmptyResults(oResults, posters);
            return oResults;
        }

        // The adapter is reset before the cards are rebuilt.
        owner.refresh();

        for (PoiEntry entry : owner.builder.getItems()) {
            owner.appendEntry(posters, entry);
        }

        oResults.count = posters.size();
        oResults.values = posters;

        return oResults;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {

        // A count of zero clears the adapter instead of setting an empty list.
        if (results.count == 0) {
            owner.adapter.clearPosters();
        } else {
            owner.adapter.setPosters((List<BaseCard>) results.values);
        }
        owner.adapter.notifyDataSetChanged();
    }

    public void fillEmptyResults(FilterResults oResults, List<BaseCard> posters) {
        oResults.count = 0;
        oResults.values = posters;
    }
}
