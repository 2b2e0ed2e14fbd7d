/*
 * List screen that reuses the base list flow, replacing only initData with a BusListAdapter, a
 * fixed default keyword and a bus_list section default.
 */
package com.qihoo.around.activity.nativelist;

import android.text.TextUtils;

import com.qihoo.around.adapter2.BusListAdapter;

public class BusListActivity extends BaseListActivity {

    @Override
    protected void initData() {
        adapter = new BusListAdapter(this);
        defaultKeyword = "公交站";
        if (TextUtils.isEmpty(section)) {
            section = "bus_list";
        }
    }

}
