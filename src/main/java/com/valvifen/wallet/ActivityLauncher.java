package com.valvifen.wallet;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts a wallet screen for a result with the wallet's push-left transition.
 */
public class ActivityLauncher {

    public static void startForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(QPWalletR.anim.qihoo_pay_frame_activity_anim_push_left_in,
                QPWalletR.anim.qihoo_pay_frame_activity_anim_push_left_out);
    }
}
