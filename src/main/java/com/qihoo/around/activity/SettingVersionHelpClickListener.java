/*
 * Opens the user help screen from the version screen through IntentLauncher, with no extras, so
 * the help screen gets nothing from its caller.
 */
package com.qihoo.around.activity;

import android.view.View;

import com.qihoo.around.util.IntentLauncher;

class SettingVersionHelpClickListener implements View.OnClickListener {

    final SettingVersionActivity activity;

    SettingVersionHelpClickListener(SettingVersionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        IntentLauncher launcher = new IntentLauncher(activity);
        launcher.setTargetClass(SettingUserHelpActivity.class);
        launcher.start();
    }

}
