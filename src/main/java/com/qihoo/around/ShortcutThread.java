/*
 * Calls UiUtils.addShortcut with the app name, launcher icon and LaunchActivity when AppConfig's
 * desktop-icon flag is set, then clears the flag so later runs skip it.
 */
package com.qihoo.around;

import com.qihoo.around.activity.LaunchActivity;
import com.qihoo.around.config.AppConfig;
import com.qihoo.around.util.UiUtils;

class ShortcutThread extends Thread {

    ShortcutThread(DelayedTaskHandler taskHandler) {
        handler = taskHandler;
    }

    public void run() {
        if(AppConfig.isCreateDesktopIcon()){
            UiUtils.addShortcut(QihooApplication.getInstance().getString(R.string.app_name), R.drawable.ic_launcher,
                    LaunchActivity.class);
            AppConfig.setCreateDesktopIcon(false);
        }
    }

    final DelayedTaskHandler handler;
}
