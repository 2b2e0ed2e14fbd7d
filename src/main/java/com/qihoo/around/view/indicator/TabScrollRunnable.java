package com.qihoo.around.view.indicator;

import android.view.View;

/**
 * Scrolls the tab bar so the given tab sits in the middle, as far as the bar's content reaches past
 * its width; a bar whose tabs share its width stays put.
 */
class TabScrollRunnable implements Runnable {
    final FragmentTabPageIndicator indicator;
    final View tabView;

    TabScrollRunnable(FragmentTabPageIndicator indicator, View tabView) {
        this.indicator = indicator;
        this.tabView = tabView;
    }

    @Override
    public void run() {
        if (tabView != null && indicator.getChildCount() > 0) {
            int max = Math.max(0, indicator.getChildAt(0).getWidth() - indicator.getWidth());
            int pos = tabView.getLeft() - (indicator.getWidth() - tabView.getWidth()) / 2;
            indicator.scrollTo(Math.min(max, Math.max(0, pos)), 0);
        }
        indicator.scrollRunnable = null;
    }
}
