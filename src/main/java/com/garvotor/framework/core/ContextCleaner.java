package com.garvotor.framework.core;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Drops what a destroyed activity leaves behind: the focus held by the input method.
 */
public class ContextCleaner {

    public static void clear(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            View focus = activity.getCurrentFocus();
            if (focus != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                }
                focus.clearFocus();
            }
        } catch (Exception e) {
        }
    }
}
