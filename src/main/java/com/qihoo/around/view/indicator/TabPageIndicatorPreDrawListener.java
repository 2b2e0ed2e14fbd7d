/*
 * One-shot pre-draw hook for TabPageIndicator. It measures the first tab with spec 0
 * (UNSPECIFIED), sets five slots and places the bar under tab 0 at that measured width without
 * animating. It then removes itself, and returning true lets the draw proceed.
 */
package com.qihoo.around.view.indicator;

import android.view.ViewTreeObserver;

class TabPageIndicatorPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    TabPageIndicatorPreDrawListener(TabPageIndicator tabPageIndicator) {
        indicator = tabPageIndicator;
    }

    final TabPageIndicator indicator;

    @Override
    public boolean onPreDraw() {
        indicator.tabOne.measure(0, 0);
        indicator.tabLine.setTabNum(5);
        indicator.tabLine.setCurrentTab(0, indicator.tabOne.getMeasuredWidth());
        indicator.tabOne.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }

}
