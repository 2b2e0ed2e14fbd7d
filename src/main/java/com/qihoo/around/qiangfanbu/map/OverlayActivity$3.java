/*
 * When the given NoticeDialog is cancelled, this listener dismisses it and then finishes
 * OverlayActivity, so backing out of the notice also leaves the screen.
 */
package com.qihoo.around.qiangfanbu.map;

import android.content.DialogInterface;

import com.qihoo.around.fanbu.dialog.NoticeDialog;

class OverlayActivity$3 implements DialogInterface.OnCancelListener
{
    final OverlayActivity activity;
    final NoticeDialog val$dialog;
    
    OverlayActivity$3(final OverlayActivity activity, final NoticeDialog val$dialog) {
        this.activity = activity;
        this.val$dialog = val$dialog;
    }
    
    @Override
    public void onCancel(final DialogInterface dialogInterface) {
        this.val$dialog.dismiss();
        this.activity.finish();
    }
}
