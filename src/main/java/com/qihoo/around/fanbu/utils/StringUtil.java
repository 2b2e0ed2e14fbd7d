package com.qihoo.around.fanbu.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.regex.Pattern;

public class StringUtil {

    private static final Pattern PHONE = Pattern.compile("^[0-9+\\-() ]{3,20}$");

    /** "12.3" gives "12.30", "0.125" gives "0.13". Text that is no number is returned unchanged. */
    public static String to2Decimal(String value) {
        if (TextUtils.isEmpty(value)) {
            return "0.00";
        }
        try {
            return new BigDecimal(value.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return value;
        }
    }

    /** Whether the text can be dialled: digits with the usual separators, at least 3 digits. */
    public static boolean isPhoneNumberValid(String phone) {
        if (phone == null || !PHONE.matcher(phone.trim()).matches()) {
            return false;
        }
        int digits = 0;
        for (char c : phone.toCharArray()) {
            if (Character.isDigit(c)) {
                digits++;
            }
        }
        return digits >= 3;
    }
}
