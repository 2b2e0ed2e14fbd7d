/*
 * Opens SettingWebInfoActivity with the protect guide title and the bundled protect_guide.html
 * asset when the protect guide entry is clicked.
 */
package com.qihoo.around.activity;

import android.view.View;

import com.qihoo.around.R;
import com.qihoo.around.util.IntentLauncher;

/**
 * Protect Guide
 *
 */
class ProtectGuideClickListener implements View.OnClickListener
{
    final SettingVersionActivity activity;

    ProtectGuideClickListener(SettingVersionActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        IntentLauncher launcher = new IntentLauncher(activity);
        launcher.setTargetClass(SettingWebInfoActivity.class)
                .putExtra("title", activity.getResources().getString(R.string.setting_protect_guide))
                .putExtra("url", "file:///android_asset/html/protect_guide.html").start();
    }
}
