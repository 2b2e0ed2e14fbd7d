package com.garvotor.framework.util;

import android.util.Base64;

/**
 * Base64 decoding of server data.
 */
public class Base64Util {

    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
