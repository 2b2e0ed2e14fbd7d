/*
 * Passes each toggle of the checkbox straight to AppConfig.setUserExperience, with no confirmation
 * and nothing stored by this class.
 */
package com.qihoo.around.activity;

import android.widget.CompoundButton;

import com.qihoo.around.config.AppConfig;

class SettingUserHelpCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final SettingUserHelpActivity activity;

    SettingUserHelpCheckedListener(SettingUserHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppConfig.setUserExperience(isChecked);
    }

}
