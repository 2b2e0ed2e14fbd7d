/*
 * Shared click handler for every FragmentTabPageIndicator tab: it reads the index stored in the
 * clicked TabItemView, reports it to the more-click listener, then selects that tab.
 */
package com.qihoo.around.view.indicator;

import android.view.View;

class FragmentTabClickListener implements View.OnClickListener {
    final FragmentTabPageIndicator tabIndicator;

    FragmentTabClickListener(FragmentTabPageIndicator ti) {
        tabIndicator = ti;
    }

    @Override
    public void onClick(View v) {
        final FragmentTabPageIndicator.TabItemView tabItemView = (FragmentTabPageIndicator.TabItemView) v;
        int tabIndex = tabItemView.getTabIndex();
        // This is called without a null check, so setOnTabMoreClickListener must run before any
        // tab can be clicked.
        tabIndicator.moreClickListener.onMoreClick(tabIndex);
        tabIndicator.setCurrentItem(tabIndex);
    }
}
