/*
 * Forwards a cancel of the dialog it is set on to the owning ShareActivity's onCancelClick, so
 * cancelling acts like the cancel button.
 */
package com.qihoo.around.sharecore;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
    final ShareActivity activity;

    CancelListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.onCancelClick();
    }
}
