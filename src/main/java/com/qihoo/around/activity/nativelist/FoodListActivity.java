package com.qihoo.around.activity.nativelist;

import android.text.TextUtils;

import com.qihoo.around._public.statistics.ClickStatistics;
import com.qihoo.around.adapter.list.FoodListAdapter;

public class FoodListActivity extends BaseListActivity {
    @Override
    protected void initParams() {
        adapter = new FoodListAdapter(getApplicationContext());
        categoryName = "餐厅";
        defaultFilter = "美食";
        searchType = ClickStatistics.StatisticsEvent.FoodListSearch;
        if (TextUtils.isEmpty(listName)) {
            listName = "food_list";
        }
    }
}
