// Stand-in for the maker's library class com.qihoo.haosou.encrypt.Md5 (not in the tree):
// the MD5 digest of a string's UTF-8 bytes as 32 lower-case hex digits.
package com.qihoo.haosou.encrypt;

import java.security.MessageDigest;

public class Md5 {

    public static String md5(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
