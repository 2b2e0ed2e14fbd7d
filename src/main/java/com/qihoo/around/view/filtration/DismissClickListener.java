/*
 * Closes the filter popup on click, checking isShowing first so a click while it is already closed
 * does nothing.
 */
package com.qihoo.around.view.filtration;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final FiltrationBar bar;

    DismissClickListener(FiltrationBar filtrationBar) {
        bar = filtrationBar;
    }

    @Override
    public void onClick(View view) {
        if (bar.popupWindow.isShowing()) {
            bar.popupWindow.dismiss();
        }
    }
}
