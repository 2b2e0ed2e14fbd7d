/*
 * Configures the shared list screen with a default keyword and a filter keyword chosen by
 * listType, plus the default-list statistics event and a fallback section name. Each case creates
 * the same kind of adapter.
 */
package com.qihoo.around.activity.nativelist;

import android.text.TextUtils;

import com.qihoo.around._public.network.PushHelper;
import com.qihoo.around.adapter2.PoiListAdapter;

public class DefaultListActivity extends BaseListActivity {
    private int listType;

    @Override
    protected void initData() {
        // listType picks the default filter and category. 0 and any unlisted value use
        // the default branch. In case 2 the filter and category differ.
        switch(listType){
            case 1:
                adapter = new PoiListAdapter(getApplicationContext());
                filterKeyword = "景点";
                defaultKeyword = "景点";
                break;
            case 2:
                adapter = new PoiListAdapter(getApplicationContext());
                filterKeyword = "文化";
                defaultKeyword = "休闲";
                break;
            case 0:
            default:
                adapter = new PoiListAdapter(getApplicationContext());
                filterKeyword = "休闲";
                defaultKeyword = "休闲";
                break;
        }

        // The same statistics event and section fallback apply to every listType, and a section
        // that is already set is kept.
        searchType = PushHelper.StatEvent.DefaultListSearch;
        if (TextUtils.isEmpty(section)) {
            section = "default_list";
        }
    }
}
