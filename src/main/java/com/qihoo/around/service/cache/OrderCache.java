/*
 * Stores an order id and a string under fixed keys in app preferences through PrefUtils, and logs
 * every read and write. When nothing is stored, the getters fall back to 0 and to an empty string.
 */
package com.qihoo.around.service.cache;

import android.content.Context;

import com.qihoo.around._public.util.PrefUtils;
import com.qihoo.haosou.msearchpublic.util.Logger;

public class OrderCache {

    public static boolean enabled = false;

    public static void setOrderSmsId(Context context, int orderId) {
        // Overwrites any earlier id; getOrderSmsId reads the same key back.
        PrefUtils.put(context, "third_cache_order_id", orderId);
        Logger.debug("order-------cache setOrderSmsId: " + orderId);

    }

    public static int getOrderSmsId(Context context) {
        // Returns 0 before any id has been stored, so a caller cannot tell an unset id from a
        // stored 0.
        int orderSmsId = PrefUtils.get(context, "third_cache_order_id", 0);
        Logger.debug("order-------cache getOrderSmsId: " + orderSmsId);
        return orderSmsId;
    }

    public static void setOrderSmsMd5(Context context, String orderSmsMd5) {
        PrefUtils.put(context, "third_cache_order_sms", orderSmsMd5);
        Logger.debug("order-------cache setOrderSmsMd5: " + orderSmsMd5);
    }

    public static String getOrderSmsMd5(Context context) {
        String orderSmsMd5 = PrefUtils.get(context, "third_cache_order_sms", "");
        Logger.debug("order-------cache getOrderSmsMd5: " + orderSmsMd5);
        return orderSmsMd5;
    }

}
