/*
 * Configures the shared list screen for food: its own adapter, a default keyword that differs from
 * the filter keyword, a statistics event and a fallback section.
 */
package com.qihoo.around.activity.nativelist;

import android.text.TextUtils;

import com.qihoo.around._public.network.PushHelper;
import com.qihoo.around.adapter2.PoiListAdapter;

public class FoodListActivity extends BaseListActivity {
    @Override
    protected void initData() {
        adapter = new PoiListAdapter(getApplicationContext());
        defaultKeyword = "餐厅";
        filterKeyword = "美食";
        searchType = PushHelper.StatEvent.FoodListSearch;
        if (TextUtils.isEmpty(section)) {
            section = "food_list";
        }
    }
}
