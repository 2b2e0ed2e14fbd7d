/*
 * Computes MD5 digests of strings, byte arrays and files and renders them as 32-char hex,
 * lower-case for md5 and upper-case for the others. Strings are hashed as their UTF-8 bytes. On
 * failure md5 and md5Upper return the input key, md5OfBytes returns an empty string, and md5OfFile
 * returns null.
 */
package com.qihoo.around._public.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 计算字符串的MD5
 */
public class Md5Utils {
    private static final char upperHexDigits[] = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
    };
    private static final char lowerHexDigits[] = {
            '0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'a', 'b', 'c', 'd',
            'e', 'f'
    };

    /**
     * MD5 as lower-case hex; on failure the key itself is returned
     */
    public static String md5(String key) {
        String cacheKey = key;
        // 此处注意 key 有可能是空串
        if (TextUtils.isEmpty(key)) {
            // Null also lands here, so md5(null) returns an empty string, whereas md5Upper(null)
            // catches the NullPointerException and returns null.
            return "";
        }
        try {
            MessageDigest cacheDigest = MessageDigest.getInstance("MD5");
            cacheDigest.update(key.getBytes("UTF-8"));
            cacheKey = toLowerHex(cacheDigest.digest());
        }
        catch (NoSuchAlgorithmException e) {
        } catch (UnsupportedEncodingException e) {
        } catch (Exception e) {
        }
        return cacheKey;
    }

    /**
     * MD5 as upper-case hex; on failure the key itself is returned
     *
     * @param key string to hash
     * @return upper-case hexadecimal MD5
     */
    public static String md5Upper(String key) {
        String cacheKey = key;
        try {
            MessageDigest cacheDigest = MessageDigest.getInstance("MD5");
            cacheDigest.update(key.getBytes("UTF-8"));
            cacheKey = toUpperHex(cacheDigest.digest());
        }
        catch (NoSuchAlgorithmException e) {
        } catch (UnsupportedEncodingException e) {
        } catch (Exception e) {
        }
        return cacheKey;
    }

    /**
     * MD5 计算 byte[] 数组
     *
     * @param data byte[] data
     * @return String 计算后的MD5字符串
     */
    public static String md5OfBytes(byte[] data) {
        String cacheKey = "";
        try {
            MessageDigest cacheDigest = MessageDigest.getInstance("MD5");
            // data must be non-null; only NoSuchAlgorithmException is caught here, so other
            // exceptions reach the caller.
            cacheDigest.update(data);
            cacheKey = toUpperHex(cacheDigest.digest());
        } catch (NoSuchAlgorithmException e) {
        }
        return cacheKey;
    }

    public static String md5OfFile(File file) {
        String md5 = null;
        InputStream is = null;
        byte[] buffer = new byte[1024];
        int read = 0;
        try {
            is = new FileInputStream(file);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Reads 1 KB at a time until read returns 0 or less, and feeds the digest only the
            // bytes actually read in each chunk.
            while ((read = is.read(buffer)) > 0)
                digest.update(buffer, 0, read);
            md5 = toUpperHex(digest.digest());
        } catch (Exception e) {

        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        // Null means the file could not be opened or read; the stream is closed in finally in
        // either case.
        return md5;
    }


    private static String toUpperHex(byte[] data) {
        StringBuilder buffer = new StringBuilder();
        for (byte element : data) {
            // Each byte gives two digits, high nibble first: byte 0xA7 gives 'A' then '7'. Masking
            // before shifting keeps indexes in 0 to 15 even for bytes at or above 0x80, which are
            // negative in Java.
            buffer.append(upperHexDigits[(element & 0xf0) >> 4]);
            buffer.append(upperHexDigits[element & 0x0f]);
        }
        return buffer.toString();
    }

    private static String toLowerHex(byte[] data) {
        StringBuilder buffer = new StringBuilder();
        for (byte element : data) {
            // Same nibble split as toUpperHex but with lower-case digits, so a 16-byte digest
            // gives 32 chars.
            buffer.append(lowerHexDigits[(element & 0xf0) >> 4]);
            buffer.append(lowerHexDigits[element & 0x0f]);
        }
        return buffer.toString();
    }
}
