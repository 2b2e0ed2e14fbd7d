package com.qihoo.around.activity.nativelist;

import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.around._public.statistics.ClickStatistics;
import com.qihoo.around.adapter.list.HotelListAdapter;

public class HotelListActivity extends BaseListActivity {
    @Override
    protected void initParams() {
        adapter = new HotelListAdapter(getApplicationContext());
        categoryName = "酒店";
        defaultFilter = "酒店";
        searchType = ClickStatistics.StatisticsEvent.HotelListSearch;
        if (TextUtils.isEmpty(listName)) {
            listName = "hotel_list";
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        Intent intent = getIntent();
        String param = "";
        if (intent != null) {
            if (intent.getData() != null) {
                param = intent.getData().getQueryParameter("hotel_style");
            }
        }

        // a hotel style passed in the link preselects the star filter
        if (!TextUtils.isEmpty(param)) {
            filterBar.setFilter("star", param);
            // Recomputed because filterParam was read before the star filter was applied.
            filterParam = filterBar.getFilterUrlParam();
        }
    }
}
