/*
 * Configures the shared list screen for culture places: the adapter, the default and filter
 * keywords, the statistics event, and a section name used only when none is set yet.
 */
package com.qihoo.around.activity.nativelist;

import android.text.TextUtils;

import com.qihoo.around._public.network.PushHelper;
import com.qihoo.around.adapter2.PoiListAdapter;

public class CultureListActivity extends BaseListActivity {
    @Override
    protected void initData() {
        adapter = new PoiListAdapter(getApplicationContext());
        defaultKeyword = "文化";
        filterKeyword = "文化";
        searchType = PushHelper.StatEvent.CultureListSearch;
        if (TextUtils.isEmpty(section)) {
            section = "culture_list";
        }
    }
}
