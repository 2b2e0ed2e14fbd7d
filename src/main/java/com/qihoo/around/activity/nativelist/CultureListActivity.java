package com.qihoo.around.activity.nativelist;

import android.text.TextUtils;

import com.qihoo.around._public.statistics.ClickStatistics;
import com.qihoo.around.adapter.list.CultureListAdapter;

public class CultureListActivity extends BaseListActivity {
    @Override
    protected void initParams() {
        adapter = new CultureListAdapter(getApplicationContext());
        categoryName = "文化";
        defaultFilter = "文化";
        searchType = ClickStatistics.StatisticsEvent.CultureListSearch;
        if (TextUtils.isEmpty(listName)) {
            listName = "culture_list";
        }
    }
}
