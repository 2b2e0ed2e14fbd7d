/*
 * Bound to one tab at creation, a click first marks that index selected on the VariLengthTab,
 * then, if a listener is set, reports the tab's title, index, type and both URL fields.
 */
package com.qihoo.around.view;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final VariLengthTab tab;
    final int index;
    final VariLengthTab.TabItem tabItem;

    TabClickListener(VariLengthTab tab, int index, VariLengthTab.TabItem tabItem) {
        this.tab = tab;
        this.index = index;
        this.tabItem = tabItem;
    }

    @Override
    public void onClick(View v) {
        tab.selectTab(index);
        if (tab.tabSelectedListener != null) {
            tab.tabSelectedListener.onTabSelected(tabItem.title, index, tabItem.type, tabItem.url, tabItem.mUrl);
        }
    }
}
