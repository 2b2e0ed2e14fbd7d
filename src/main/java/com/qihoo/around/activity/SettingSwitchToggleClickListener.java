/*
 * Lets a tap on this view flip the push checkbox. setChecked then fires any checked-change
 * listener attached to that box.
 */
package com.qihoo.around.activity;

import android.view.View;

class SettingSwitchToggleClickListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingSwitchToggleClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean isChecked = !activity.pushSwitchBox.isChecked();
        activity.pushSwitchBox.setChecked(isChecked);
    }

}
