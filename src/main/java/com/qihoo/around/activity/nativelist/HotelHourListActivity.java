package com.qihoo.around.activity.nativelist;

import android.text.TextUtils;

import com.qihoo.around._public.statistics.ClickStatistics;
import com.qihoo.around.adapter.list.HotelListAdapter;

public class HotelHourListActivity extends BaseListActivity {
    @Override
    protected void initParams() {
        adapter = new HotelListAdapter(getApplicationContext());
        categoryName = "酒店";
        defaultFilter = "钟点房";
        searchType = ClickStatistics.StatisticsEvent.HotelListSearch;
        if (TextUtils.isEmpty(listName)) {
            listName = "hotel_list";
        }
    }
}
