/*
 * Opens the page for a tapped sort header entry. It takes the entry's destination URL, appends its
 * sort id parameters and stat parameters, and posts the result with the entry's title as a
 * ConfigData on the default event bus.
 */
package com.qihoo.around.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.qihoo.around._public.events.WebViewBridge.ConfigData;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.network.PushHelper;
import com.qihoo.around.config.ShenbianUrls;

class SortItemClickListener implements AdapterView.OnItemClickListener {

    final TabSortFragment fragment;

    SortItemClickListener(TabSortFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the header count are ignored; for example, with 4 headers a tap at
        // position 4 does nothing.
        if (position < fragment.sortBean.getSort_header().size()) {
            String url = fragment.sortBean.getSort_header().get(position).getDest_url();
            StringBuffer stringBuffer = new StringBuffer(url);
            stringBuffer.append(ShenbianUrls.getSortIdParams(fragment.sortBean.getSort_header().get(position).getId()));
            // The stat parameters carry the fixed source sort_hot and the entry's title.
            String mUrl = PushHelper.appendStatParams(fragment.getActivity(), stringBuffer.toString(), "sort_hot", fragment.sortBean.getSort_header().get(position).getTitle());
            String title = fragment.sortBean.getSort_header().get(position).getTitle();
            // Nothing is posted when appendStatParams returns null.
            if (mUrl != null) {
                ConfigData data = new ConfigData(mUrl, true, title, false);
                QEventBus.getEventBus().post(data);
            }
        }
    }
}
