/*
 * Timer task that toggles the soft keyboard through the InputMethodManager of the given context.
 * Because it toggles, a keyboard that is already showing may be hidden instead. When scheduled by
 * UiUtils, it runs on the Timer's thread.
 */
package com.qihoo.around.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

final class ShowKeyboardTask extends TimerTask {
    final Context context;

    ShowKeyboardTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        InputMethodManager imm = ((InputMethodManager) this.context
                .getSystemService(Context.INPUT_METHOD_SERVICE));
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
