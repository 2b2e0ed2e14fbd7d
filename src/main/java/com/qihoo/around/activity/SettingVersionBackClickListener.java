/*
 * Closes the version screen on click, returning to the screen beneath it.
 */
package com.qihoo.around.activity;

import android.view.View;

class SettingVersionBackClickListener implements View.OnClickListener {

    final SettingVersionActivity activity;

    SettingVersionBackClickListener(SettingVersionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
