/*
 * One-shot pre-draw hook for DoubleTabsIndicator. It switches the bar to two slots and animates it
 * from its starting state (left edge, zero width) to under the first tab. It then unregisters
 * itself so later draws don't restart the animation, and returning true lets the pending draw
 * proceed.
 */
package com.qihoo.around.view.indicator;

import android.view.ViewTreeObserver;

class DoubleTabsPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    DoubleTabsPreDrawListener(DoubleTabsIndicator i) {
        indicator = i;
    }

    final DoubleTabsIndicator indicator;

    @Override
    public boolean onPreDraw() {
        indicator.tabOne.measure(0, 0);
        indicator.tabLine.setTabNum(2);
        indicator.tabLine.startAnimation(0, (int) (indicator.tabOne.getTextSize() * indicator.tabOne.length()));
        indicator.tabOne.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
