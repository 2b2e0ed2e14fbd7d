/*
 * Turns a RangeSeekBar change into price labels and range state on the bar: the minimum is written
 * into rangeValue and shown with the currency prefix, and the maximum is shown and passed to
 * updatePriceSearch.
 */
package com.qihoo.around.view.filtration;

import android.widget.TextView;

import com.qihoo.around.R;

class PriceRangeChangeListener implements RangeSeekBar.OnRangeSeekBarChangeListener<Integer> {

    final FiltrationBar bar;
    final TextView minText;
    final TextView maxText;

    PriceRangeChangeListener(FiltrationBar filtrationBar, TextView minText, TextView maxText) {
        bar = filtrationBar;
        this.minText = minText;
        this.maxText = maxText;
    }

    @Override
    public void onRangeChanged(RangeSeekBar<?> rangeSeekBar, Integer minValue, Integer maxValue) {
        // Equal ends are pulled one apart: if both sit at bar.minValue the max is raised by one,
        // otherwise the min is lowered by one, e.g. 50 and 50 become 49 and 50.
        if (minValue.equals(maxValue)) {
            if (minValue.equals(bar.minValue)) {
                maxValue = maxValue + 1;
            } else if (maxValue.equals(bar.maxValue)) {
                minValue = minValue - 1;
            } else {
                minValue = minValue - 1;
            }
        }
        String rmb = bar.context.getResources().getString(R.string.RMB);
        // rangeValue holds only the minimum followed by a comma, e.g. "49,".
        bar.rangeValue = minValue + ",";
        minText.setText(rmb + minValue);
        // A max one above bar.maxValue shows the no-limit text and returns, so updatePriceSearch
        // is not called for it.
        if (maxValue == bar.maxValue + 1) {
            maxText.setText(bar.context.getResources().getString(R.string.filtration_no_limit));
            return;
        }
        maxText.setText(rmb + maxValue);
        bar.updatePriceSearch(maxValue);
    }
}
