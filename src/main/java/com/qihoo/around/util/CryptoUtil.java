package com.qihoo.around.util;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps short private texts (a phone number) out of plain sight in the preferences: AES-CBC
 * with a key and IV derived from the given secret (SHA-256), Base64 text out.
 */
public class CryptoUtil {

    private static Cipher cipher(int mode, String secret) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(secret.getBytes("UTF-8"));
        byte[] key = new byte[16];
        byte[] iv = new byte[16];
        System.arraycopy(digest, 0, key, 0, 16);
        System.arraycopy(digest, 16, iv, 0, 16);
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return c;
    }

    /** The encrypted text, or the plain text when encryption is not possible. */
    public static String encrypt(String plain, String secret) {
        if (plain == null || secret == null) {
            return plain;
        }
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, secret).doFinal(plain.getBytes("UTF-8"));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return plain;
        }
    }

    public static String decrypt(String encrypted, String secret) {
        if (encrypted == null || secret == null) {
            return encrypted;
        }
        try {
            byte[] out = cipher(Cipher.DECRYPT_MODE, secret).doFinal(Base64.decode(encrypted, Base64.NO_WRAP));
            return new String(out, "UTF-8");
        } catch (Exception e) {
            return encrypted;
        }
    }
}
