/*
 * Leisure-place list screen that fills in BaseListActivity's hooks: a PoiListAdapter, the keyword
 * "休闲" for both filter and default, its own search statistics event, and "relax_list" as the
 * fallback section.
 */
package com.qihoo.around.activity.nativelist;

import android.text.TextUtils;

import com.qihoo.around._public.network.PushHelper.StatEvent;
import com.qihoo.around.adapter2.PoiListAdapter;

public class RelaxListActivity extends BaseListActivity {

	@Override
	protected void initData() {
		adapter = new PoiListAdapter(getApplicationContext());
		filterKeyword = "休闲";
		defaultKeyword = "休闲";
		searchType = StatEvent.RelaxListSearch;
        if (TextUtils.isEmpty(section)) {
            section = "relax_list";
        }
	}

}
