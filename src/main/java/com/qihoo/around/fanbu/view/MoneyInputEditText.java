/*
 * An EditText with one input filter, which refuses any edit that would leave an amount with more
 * than two digits after its decimal point.
 */
package com.qihoo.around.fanbu.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Input of the reward screen: when the text is an amount, at most two digits after the point are
 * taken.
 */
public class MoneyInputEditText extends EditText {

    public MoneyInputEditText(Context context) {
        super(context);
        init();
    }

    public MoneyInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MoneyInputEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // setFilters replaces the whole filter array, so a maxLength set in the layout no longer
        // applies.
        setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Builds the text as it would read after the edit: the kept head, then the
                // inserted part, then the kept tail.
                String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                        + dest.subSequence(dend, dest.length());
                int point = result.indexOf('.');
                // Only digits with a single point are checked. Typing "5" after "12.34" gives
                // "12.345", which has three decimals, so the edit is refused by returning an empty
                // string. "abc.123" is not checked and passes.
                if (point >= 0 && result.matches("[0-9]*\\.[0-9]*") && result.length() - point - 1 > 2) {
                    return "";
                }
                return null;
            }
        }});
    }
}
