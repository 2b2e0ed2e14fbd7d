/*
 * Configures the shared list screen: the hotel default keyword with a different filter keyword,
 * the hotel statistics event and the hotel section fallback.
 */
package com.qihoo.around.activity.nativelist;

import android.text.TextUtils;

import com.qihoo.around._public.network.PushHelper;
import com.qihoo.around.adapter2.PoiListAdapter;

public class HotelHourListActivity extends BaseListActivity {
    @Override
    protected void initData() {
        adapter = new PoiListAdapter(getApplicationContext());
        defaultKeyword = "酒店";
        filterKeyword = "钟点房";
        searchType = PushHelper.StatEvent.HotelListSearch;
        if (TextUtils.isEmpty(section)) {
            section = "hotel_list";
        }
    }
}
