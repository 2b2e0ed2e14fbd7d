/*
 * Closes the user help screen when clicked, returning to the screen that started it.
 */
package com.qihoo.around.activity;

import android.view.View;

class SettingUserHelpBackClickListener implements View.OnClickListener {

    final SettingUserHelpActivity activity;

    SettingUserHelpBackClickListener(SettingUserHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
