/*
 * Closes the web info page by finishing SettingWebInfoActivity when its close button is clicked,
 * with no result set.
 */
package com.qihoo.around.activity;

import android.view.View;

/**
 * 网页消息界面：关闭
 *
 */
class WebInfoCloseClickListener implements View.OnClickListener {
    final SettingWebInfoActivity activity;

    WebInfoCloseClickListener(SettingWebInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
