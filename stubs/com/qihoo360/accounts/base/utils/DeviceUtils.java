/* Stand-in for the account SDK's device helper: getSimState gives 1 when a SIM card is ready, 0
 * otherwise. */
package com.qihoo360.accounts.base.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceUtils {
    private static TelephonyManager telephony;

    public static void init(Context context) {
        telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static int getSimState(Context context) {
        if (telephony == null) {
            init(context);
        }
        return telephony != null && telephony.getSimState() == TelephonyManager.SIM_STATE_READY ? 1 : 0;
    }
}
