/*
 * Stand-in for the account SDK's string cipher: a(text, password) encrypts, b(data, password)
 * decrypts. AES with a key derived (SHA-256) from the caller's password, Base64 text out; the
 * stand-in holds no key of its own. b returns null for data it cannot decrypt.
 */
package com.qihoo360.accounts.b.c;

import android.util.Base64;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class d {
    public static String a(String text, String password) {
        try {
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, password).doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static String b(String data, String password) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, password).doFinal(Base64.decode(data, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher cipher(int mode, String password) throws Exception {
        byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(password.getBytes("UTF-8")), 16);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher;
    }
}
