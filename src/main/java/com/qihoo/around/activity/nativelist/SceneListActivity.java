package com.qihoo.around.activity.nativelist;

import android.text.TextUtils;

import com.qihoo.around._public.statistics.ClickStatistics.StatisticsEvent;
import com.qihoo.around.adapter.list.SceneListAdapter;

public class SceneListActivity extends BaseListActivity {

	@Override
	protected void configure() {
		adapter = new SceneListAdapter(getApplicationContext());
		buttonName = "景点";
		categoryName = "景点";
		searchEvent = StatisticsEvent.SceneListSearch;
        // "scene_list" applies only when no section was supplied, so a caller's section wins.
        if (TextUtils.isEmpty(section)) {
            section = "scene_list";
        }
	}

}
