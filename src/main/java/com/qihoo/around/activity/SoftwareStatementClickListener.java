/*
 * Opens SettingWebInfoActivity with the service agreement title and the bundled
 * software_statement.html asset when clicked.
 */
package com.qihoo.around.activity;

import android.view.View;

import com.qihoo.around.R;
import com.qihoo.around.util.IntentLauncher;

/**
 * 设置点击监听器
 *
 */
class SoftwareStatementClickListener implements View.OnClickListener {
    final SettingVersionActivity activity;

    SoftwareStatementClickListener(SettingVersionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // IntentLauncher carries both extras as "title" and "url", the same keys
        // ProtectGuideClickListener uses for this activity.
        IntentLauncher launcher = new IntentLauncher(activity);
        launcher.setTargetClass(SettingWebInfoActivity.class)
                .putExtra("title", activity.getResources().getString(R.string.service_agreement))
                .putExtra("url", "file:///android_asset/html/software_statement.html")
                .start();
    }
}
