package com.valvifen.wallet.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.garvotor.framework.Logger;

import java.math.BigDecimal;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Money formatting, response decryption and package checks of the wallet.
 */
public class QPWalletUtil {

    private static final String TAG = "QPWalletUtil";

    /** fen to yuan with two decimals: 1234 gives "12.34". */
    public static String formatMoney(long fen) {
        return new BigDecimal(fen).movePointLeft(2).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static String formatMoney(String fen) {
        return formatAmount(fen);
    }

    /** fen given as text, shown in yuan: "1234" gives "12.34"; text that is no number is kept. */
    public static String formatAmount(String fen) {
        if (fen == null) {
            return "0.00";
        }
        try {
            return formatMoney(Long.parseLong(fen.trim()));
        } catch (NumberFormatException e) {
            return fen;
        }
    }

    public static String formatAmount(long fen) {
        return formatMoney(fen);
    }

    /**
     * AES/CBC/PKCS5Padding decryption of server data. The key is the text's UTF-8 bytes when they
     * are 16, 24 or 32 long, else their MD5 digest; the IV is the first 16 key bytes. Null when the
     * data doesn't decrypt.
     */
    public static byte[] getDeAesSign(Context context, byte[] data, String key) {
        try {
            byte[] keyBytes = aesKey(key);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] iv = new byte[16];
            System.arraycopy(keyBytes, 0, iv, 0, 16);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (Exception e) {
            Logger.e(TAG, e);
            return null;
        }
    }

    static byte[] aesKey(String key) throws Exception {
        byte[] bytes = key.getBytes("UTF-8");
        if (bytes.length == 16 || bytes.length == 24 || bytes.length == 32) {
            return bytes;
        }
        return MessageDigest.getInstance("MD5").digest(bytes);
    }

    /** versionCode of an installed package, -1 when it isn't installed. */
    public static int getVersionCode(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionCode;
        } catch (Exception e) {
            return -1;
        }
    }
}
