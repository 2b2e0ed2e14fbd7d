package com.valvifen.wallet.util;

import com.garvotor.framework.MD5;

/**
 * One-way form in which pay passwords (with their salt) are sent: MD5, 32 lower-case hex digits.
 */
public class PasswordEncoder {

    public static String encode(String text) {
        return MD5.getMD5(text);
    }
}
