/*
 * Shows Android toasts while keeping at most one on screen. Each method cancels the toast held in
 * the static currentToast, then creates, stores and shows a new one. Every caller shares that
 * single slot, whatever context it passes.
 */
package com.qihoo.around._public.util;

import android.content.Context;
import android.widget.Toast;

import com.qihoo.haosou.msearchpublic.util.Logger;

public class ToastUtils {

    public static Toast currentToast;
    /**
     * A public, mutable switch; when false, both showToast variants and show do nothing, while
     * showToastResId ignores it.
     */
    public static boolean showEnabled = true;

    public static void showToast(Context context, String message) {
        if (showEnabled) {
            if (currentToast != null) {
                currentToast.cancel();
            }
            currentToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            currentToast.show();
        }
    }


    public static void showToastWithDuration(Context context, String message, int length) {
        // Gated by the logger's debug flag instead of showEnabled, so this toast appears only when
        // debug logging is on.
        if (Logger.isDebugEnabled()) {
            if (currentToast != null) {
                currentToast.cancel();
            }
            currentToast = Toast.makeText(context, message, length);
            currentToast.show();
        }
    }

    /** Always shown, with the given duration (unlike showToastWithDuration, which is debug-only). */
    public static void showToast(Context context, String message, int length) {
        if (showEnabled) {
            if (currentToast != null) {
                currentToast.cancel();
            }
            currentToast = Toast.makeText(context, message, length);
            currentToast.show();
        }
    }

    public static void show(Context context, String message) {
        showToast(context, message);
    }

    public static void showToastResId(Context context, int msgId) {
        if (currentToast != null) {
            currentToast.cancel();
        }
        currentToast = Toast.makeText(context, msgId, Toast.LENGTH_SHORT);
        currentToast.show();
    }
}
