/*
 * Runs when the filter popup closes. If the open group is the bar's selectedIndex, a confirm that
 * set isLoaded is consumed; otherwise that group's parameter is cleared and its bit reset to 0.
 * Arrows and selectedPos are then reset to -1.
 */
package com.qihoo.around.view.filtration;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

    final FiltrationBar bar;

    PopupDismissListener(FiltrationBar filtrationBar) {
        bar = filtrationBar;
    }

    @Override
    public void onDismiss() {
        if (bar.selectedIndex == bar.adapter.selectedPos) {
            if (bar.isLoaded) {
                bar.isLoaded = false;
            } else {
                bar.selectedParams.set(bar.selectedIndex, "");
                bar.selectedBits.put(bar.selectedIndex, 0);
            }
        }
        bar.updateArrows(-1);
        bar.adapter.selectedPos = -1;
    }
}
