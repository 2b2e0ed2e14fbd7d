package com.qihoo.around.activity.nativelist;

import android.text.TextUtils;

import com.qihoo.around._public.statistics.ClickStatistics.StatisticsEvent;
import com.qihoo.around.adapter.list.RelaxListAdapter;

public class RelaxListActivity extends BaseListActivity {

	@Override
	protected void configure() {
		adapter = new RelaxListAdapter(getApplicationContext());
		buttonName = "休闲";
		categoryName = "休闲";
		searchEvent = StatisticsEvent.RelaxListSearch;
        // "relax_list" applies only when no section was supplied, so a caller's section wins.
        if (TextUtils.isEmpty(section)) {
            section = "relax_list";
        }
	}

}
