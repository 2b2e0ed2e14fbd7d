/*
 * Scenic-spot list screen that fills in BaseListActivity's hooks: a PoiListAdapter, the keyword
 * "景点" for both filter and default, its own search statistics event, and "scene_list" as the
 * fallback section.
 */
package com.qihoo.around.activity.nativelist;

import android.text.TextUtils;

import com.qihoo.around._public.network.PushHelper.StatEvent;
import com.qihoo.around.adapter2.PoiListAdapter;

public class SceneListActivity extends BaseListActivity {

	@Override
	protected void initData() {
		adapter = new PoiListAdapter(getApplicationContext());
		filterKeyword = "景点";
		defaultKeyword = "景点";
		searchType = StatEvent.SceneListSearch;
        if (TextUtils.isEmpty(section)) {
            section = "scene_list";
        }
	}

}
