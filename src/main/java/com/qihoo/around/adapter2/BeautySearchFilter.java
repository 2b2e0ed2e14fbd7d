/*
 * Rebuilds the adapter's displayed card list from its stored banner and POI sources.
 * performFiltering builds a new list only for an empty constraint: the banner first, then one
 * PoiItem per non-null POI. Any non-empty constraint yields an empty list. publishResults then
 * clears or replaces adapter.items and notifies the adapter.
 */
package com.qihoo.around.adapter2;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.widget.Filter;

import com.qihoo.around.bean.DefaultListBean;
import com.qihoo.around.view.BaseCard;
import com.qihoo.around.view.item.PoiItem;
import com.qihoo.around.view.item.ServiceCardItem;

import java.util.ArrayList;
import java.util.List;

class BeautySearchFilter extends Filter {
    final BeautyListAdapter adapter;

    BeautySearchFilter(BeautyListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
            // A zero count clears the current list in place instead of assigning the empty result.
            if (results.count == 0) {
                this.adapter.items.clear();
            } else {
                this.adapter.items = (List<BaseCard>) results.values;
            }
            this.adapter.notifyDataSetChanged();
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        List<BaseCard> filteredList = new ArrayList<BaseCard>();
            // The trimmed text is kept on the adapter, but the emptiness check below uses the
            // untrimmed constraint, so "  " gives no rows.
            this.adapter.keyword = constraint.toString();
            this.adapter.keyword = this.adapter.keyword.trim();

        if(TextUtils.isEmpty(constraint)){
            if(this.adapter.serviceCard != null) {
                filteredList.add(new ServiceCardItem(this.adapter.serviceCard));
            }

            if(this.adapter.pois != null){
                for(DefaultListBean.Poi poi : this.adapter.pois){
                    if(poi != null){
                        filteredList.add(new PoiItem(poi));
                    }
                }
            }
        }
        results.count = filteredList.size();
        results.values = filteredList;
        return results;
    }
}
