/*
 * Handles a click on a filter tab by opening the popup for the tab at index and updating the arrow
 * indicators. With closeIfSame set, a click on the tab whose popup is already open dismisses it
 * instead.
 */
package com.qihoo.around.view.filtration;

import android.view.View;

class FilterOptionClickListener implements View.OnClickListener {

    final FiltrationBar bar;
    final boolean closeIfSame;
    final int index;

    FilterOptionClickListener(FiltrationBar filtrationBar, boolean closeIfSame, int index) {
        bar = filtrationBar;
        this.closeIfSame = closeIfSame;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        if (closeIfSame) {
            // selectedPos is set to -1 by PopupDismissListener, so after a dismiss no tab matches
            // and the next click opens.
            if (index == bar.adapter.selectedPos) {
                bar.popupWindow.dismiss();
            } else {
                this.bar.openPopup(this.index);
                this.bar.updateArrows(this.index);
            }
        } else {
            this.bar.openPopup(this.index);
            this.bar.updateArrows(this.index);
        }
    }
}
