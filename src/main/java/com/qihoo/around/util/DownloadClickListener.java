/*
 * Dialog button listener that ignores which button was pressed and asks the given MobileSafeHelper
 * to open a fixed download address through openUrl.
 */
package com.qihoo.around.util;

import android.content.DialogInterface;

class DownloadClickListener implements DialogInterface.OnClickListener {
    final MobileSafeHelper helper;

    DownloadClickListener(MobileSafeHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String url = "https://download.example/app/installer.apk";
        helper.openUrl(url);
    }
}
