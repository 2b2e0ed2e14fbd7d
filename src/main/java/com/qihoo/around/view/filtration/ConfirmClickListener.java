/*
 * Confirm handler: it reports the bar's filter URL parameters and keyword, then sets isLoaded
 * before dismissing, because PopupDismissListener reads that flag to keep, rather than reset, the
 * open group's selection.
 */
package com.qihoo.around.view.filtration;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

    final FiltrationBar bar;

    ConfirmClickListener(FiltrationBar filtrationBar) {
        bar = filtrationBar;
    }

    @Override
    public void onClick(View view) {
        bar.clickCallback.onItemSelected(this.bar.getFilterUrlParam(), bar.keywordValue);
        bar.isLoaded = true;
        bar.popupWindow.dismiss();
    }
}
