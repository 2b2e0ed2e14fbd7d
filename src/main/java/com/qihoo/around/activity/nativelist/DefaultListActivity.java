package com.qihoo.around.activity.nativelist;

import android.text.TextUtils;

import com.qihoo.around._public.statistics.ClickStatistics;
import com.qihoo.around.adapter.list.SceneListAdapter;

public class DefaultListActivity extends BaseListActivity {
    private int listType;

    @Override
    protected void initParams() {
        // listType picks the adapter, default filter and category. 0 and any unlisted value use
        // the default branch. In case 2 the filter and category differ.
        switch(listType){
            case 1:
                adapter = new SceneListAdapter(getApplicationContext());
                defaultFilter = "景点";
                categoryName = "景点";
                break;
            case 2:
                adapter = new SceneListAdapter(getApplicationContext());
                defaultFilter = "文化";
                categoryName = "休闲";
                break;
            case 0:
            default:
                adapter = new SceneListAdapter(getApplicationContext());
                defaultFilter = "休闲";
                categoryName = "休闲";
                break;
        }

        searchType = ClickStatistics.StatisticsEvent.DefaultListSearch;
        if (TextUtils.isEmpty(listName)) {
            listName = "default_list";
        }
    }
}
