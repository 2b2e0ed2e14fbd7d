/*
 * Configures the shared list screen for hotels and, when the launching link carries a hotel_style
 * parameter, preselects that star filter once the views are built.
 */
package com.qihoo.around.activity.nativelist;

import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.around._public.network.PushHelper;
import com.qihoo.around.adapter2.PoiListAdapter;

public class HotelListActivity extends BaseListActivity {
    @Override
    protected void initData() {
        adapter = new PoiListAdapter(getApplicationContext());
        defaultKeyword = "酒店";
        filterKeyword = "酒店";
        searchType = PushHelper.StatEvent.HotelListSearch;
        if (TextUtils.isEmpty(section)) {
            section = "hotel_list";
        }
    }

    @Override
    protected void initViews() {
        // The superclass builds filterBar here, so a filter can only be selected after this call.
        super.initViews();

        Intent intent = getIntent();
        String param = "";
        if (intent != null) {
            if (intent.getData() != null) {
                // Null when the link lacks the parameter; the isEmpty check below treats null and
                // an empty value the same way.
                param = intent.getData().getQueryParameter("hotel_style");
            }
        }

        // a hotel style passed in the link preselects the star filter
        if (!TextUtils.isEmpty(param)) {
            filterBar.selectItem("star", param);
            // Recomputed because filterUrlParam was read before the star filter was applied.
            filterUrlParam = filterBar.getFilterUrlParam();
        }
    }
}
