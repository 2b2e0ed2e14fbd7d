/*
 * Opens the web info screen on the bundled privacy statement page, passing the privacy_statement
 * string as the title and the asset page as the url.
 */
package com.qihoo.around.activity;

import android.view.View;

import com.qihoo.around.R;
import com.qihoo.around.util.IntentLauncher;

class SettingVersionPrivacyClickListener implements View.OnClickListener {

    final SettingVersionActivity activity;

    SettingVersionPrivacyClickListener(SettingVersionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        IntentLauncher launcher = new IntentLauncher(activity);
        launcher.setTargetClass(SettingWebInfoActivity.class);
        // Uses the same title and url extra keys as the other web info launchers.
        launcher.putExtra("title", activity.getResources().getString(R.string.privacy_statement)).putExtra("url",
                "file:///android_asset/html/privacy_statement.html");
        launcher.start();
    }

}
