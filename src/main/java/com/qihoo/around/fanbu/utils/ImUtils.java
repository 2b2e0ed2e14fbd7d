/*
 * Helpers for private chat: a message validity check, a notification id parsed from a user id,
 * MD5-based tokens, and a device verify id. getVerifyId looks first in a static cache, then in the
 * default SharedPreferences, and only then builds the id from the IMEI, ANDROID_ID and serial
 * number. It hashes that string with the local md5 and saves the result in both places.
 */
package com.qihoo.around.fanbu.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.qihoo.around._public.util.Md5Utils;
import com.qihoo.around.fanbu.model.PrivateChatMessage;
import com.qihoo.haosou.msearchpublic.util.LogUtil;

import java.lang.reflect.Method;
import java.security.MessageDigest;

public class ImUtils {

    public static boolean storeMessage(Context ctx, PrivateChatMessage message) {
        return true;
    }

    public static boolean isMessageValid(PrivateChatMessage message) {
        // A message is valid only if it has a non-empty _id and text and a non-null sender and
        // recipient.
        return message != null && !TextUtils.isEmpty(message._id) && message.sender != null
                && message.to != null && !TextUtils.isEmpty(message.text);
    }

    public static int getNotificationId(String userId) {
        int id = 0;
        try {
            // The long is cast down to int, which keeps its low 32 bits, so 4294967297 gives 1;
            // null or non-numeric ids are logged and all share the id 0.
            id = (int) Long.parseLong(userId);
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        return id;
    }

    public static String getPrivateChatToKen(String appId, String deviceId, String mobile, String timestamp) {
        String token = null;
        token = appId + deviceId + mobile + timestamp;
        return Md5Utils.md5(token);
    }

    public static String getReceiveMsgToken(String toToken, String msgId) {
        String token = null;
        token = toToken + msgId;
        // Keeps the eight characters at indices 3 through 10 of the hash.
        return Md5Utils.md5(token).substring(3, 11);
    }

    private static String verifyId = null;
    private static final String VERIFYID_KEY = "verifyId";

    public static String getVerifyId(Context ctx) {
        // The static cache lasts for the whole process, so later calls skip reading the
        // preferences.
        if (!TextUtils.isEmpty(verifyId)) {
            return verifyId;
        }
        if (ctx == null) {
            // Nothing is cached without a context, so a later call that has a context still builds
            // the id.
            return "";
        }
        SharedPreferences sps = PreferenceManager.getDefaultSharedPreferences(ctx);
        String idInSp = sps.getString(VERIFYID_KEY, "");
        if (!TextUtils.isEmpty(idInSp)) {
            verifyId = idInSp;
            return verifyId;
        }

        StringBuilder sb = new StringBuilder();
        // Each part can be a fallback: getImei returns its default string, and getSerialNumber
        // returns an empty string, when they cannot read a value.
        sb.append(getImei(ctx)).append(android.provider.Settings.System.getString(ctx.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID)).append(getSerialNumber());
        verifyId = md5(sb.toString());
        // commit() writes synchronously on the calling thread.
        sps.edit().putString(VERIFYID_KEY, verifyId).commit();
        return verifyId;
    }

    public static String md5(String inputStr) {
        String digestHexStr = null;

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so the same non-ASCII input can hash
            // differently under different charsets.
            digest.update(inputStr.getBytes());
            byte[] bytes = digest.digest();
            StringBuffer sb = new StringBuffer("");
            for (int i = 0; i < bytes.length; i++) {
                int temp = bytes[i];
                // Bytes are signed, so negative values are shifted into 0-255: -1 becomes 255 and
                // prints as ff, and 10 is padded to 0a, giving two hex digits per byte.
                if (temp < 0) {
                    temp = 256 + temp;
                }
                if (temp < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(temp));
            }
            digestHexStr = sb.toString();
        } catch (Exception e) {
        }
        // Stays null if hashing threw.
        return digestHexStr;
    }

    private static final String DEFAULT_IMEI = "360_DEFAULT_IMEI";

    // 通过反射读取系统属性 ro.serialno
    private static String getSerialNumber() {
        String SerialNumber = null;
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            if (systemProperties != null) {
                Method getProperty = systemProperties.getMethod("get", new Class[]{String.class,
                        String.class});
                if (getProperty != null) {
                    // get is static, so the Class object passed as the receiver is ignored; the
                    // second argument is the default returned when the property is unset.
                    SerialNumber = (String) getProperty.invoke(systemProperties, new Object[]{
                            "ro.serialno", ""});
                }
            }
        } catch (Exception ex) {
        }

        return (SerialNumber == null) ? "" : SerialNumber;
    }

    public static final String getImei(Context context) {
        if (context != null) {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if ((telephonyManager != null)) {
                try {
                    // getDeviceId can throw, for example without the phone-state permission; the
                    // catch then falls through to the default string.
                    if (!TextUtils.isEmpty(telephonyManager.getDeviceId())) {
                        return telephonyManager.getDeviceId();
                    }
                } catch (Exception e) {
                }
            }
        }

        return DEFAULT_IMEI;
    }
}
