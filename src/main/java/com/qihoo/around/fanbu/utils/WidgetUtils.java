/*
 * Keeps at most one progress dialog in a static field. Every show first dismisses and forgets the
 * previous dialog, and unShowDialogLoading dismisses and forgets the current one.
 */
package com.qihoo.around.fanbu.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * One loading dialog at a time for the rebate screens.
 */
public class WidgetUtils {

    private static ProgressDialog loadingDialog;

    public static void showDialogLoading(Context context, String message) {
        showDialogLoading(context, message, true);
    }

    public static void showDialogLoading(Context context, String message, boolean cancelable) {
        // The earlier dialog is dropped even when no new one is shown, for example when the
        // activity is already finishing.
        unShowDialogLoading();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        try {
            loadingDialog = new ProgressDialog(context);
            loadingDialog.setMessage(message);
            loadingDialog.setCancelable(cancelable);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
        } catch (Exception e) {
            // If building or showing the dialog throws, the field is cleared so that a later
            // unShowDialogLoading has nothing stale to dismiss.
            loadingDialog = null;
        }
    }

    public static void unShowDialogLoading() {
        if (loadingDialog != null) {
            try {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            } catch (Exception e) {
                // the window may already be gone with its activity
            }
            loadingDialog = null;
        }
    }
}
