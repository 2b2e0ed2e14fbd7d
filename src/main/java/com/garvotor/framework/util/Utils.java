package com.garvotor.framework.util;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.json.JSONObject;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Iterator;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * Helpers of the pay frame: units, keyboard, RSA, input checks and masking.
 */
public class Utils {

    /** Channel id that the host passes in (sent with every wallet request). */
    public static String toid;

    public static int dip2px(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }

    public static void hideInputMethod(Activity activity) {
        try {
            View focus = activity.getCurrentFocus();
            if (focus != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * RSA/ECB/PKCS1 with the X.509 public key given in Base64; the result is Base64 (no wrap).
     */
    public static String rsaEncryptByPublic(String data, String publicKeyBase64) {
        try {
            byte[] keyBytes = Base64.decode(publicKeyBase64, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /** Card number: 13 to 19 digits passing the Luhn check. */
    public static boolean isCreditCard(String cardNo) {
        if (cardNo == null) {
            return false;
        }
        String s = cardNo.replace(" ", "");
        if (!s.matches("\\d{13,19}")) {
            return false;
        }
        int sum = 0;
        boolean dbl = false;
        for (int i = s.length() - 1; i >= 0; i--) {
            int d = s.charAt(i) - '0';
            if (dbl) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
            dbl = !dbl;
        }
        return sum % 10 == 0;
    }

    /** Card expiry as MMYY, month 01-12. */
    public static boolean isMMYY(String s) {
        if (s == null || !s.matches("\\d{4}")) {
            return false;
        }
        int month = Integer.parseInt(s.substring(0, 2));
        return month >= 1 && month <= 12;
    }

    /** 18-digit resident id (last may be X) with a valid check digit, or the old 15-digit form. */
    public static boolean isPeopleId(String id) {
        if (id == null) {
            return false;
        }
        if (id.matches("\\d{15}")) {
            return true;
        }
        if (!id.matches("\\d{17}[\\dxX]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        char[] codes = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return Character.toUpperCase(id.charAt(17)) == codes[sum % 11];
    }

    public static boolean isNumbericString(String s) {
        return s != null && s.length() > 0 && s.matches("\\d+");
    }

    /** True when every character is the same, e.g. 111111. */
    public static boolean isRepeatedStr(String s) {
        if (s == null || s.length() < 2) {
            return false;
        }
        for (int i = 1; i < s.length(); i++) {
            if (s.charAt(i) != s.charAt(0)) {
                return false;
            }
        }
        return true;
    }

    /** True for ascending or descending runs of digits, e.g. 123456 or 654321. */
    public static boolean isContinuousNum(String s) {
        if (!isNumbericString(s) || s.length() < 2) {
            return false;
        }
        boolean up = true;
        boolean down = true;
        for (int i = 1; i < s.length(); i++) {
            int diff = s.charAt(i) - s.charAt(i - 1);
            if (diff != 1) {
                up = false;
            }
            if (diff != -1) {
                down = false;
            }
        }
        return up || down;
    }

    /** Masks all but the last character of a name: 张三 gives *三. */
    public static String formatName(String name) {
        if (name == null || name.length() < 2) {
            return name;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < name.length() - 1; i++) {
            sb.append('*');
        }
        return sb.append(name.charAt(name.length() - 1)).toString();
    }

    /** Masks a card number but its last four digits: **** **** **** 1234. */
    public static String formatBankCard(String cardNo) {
        if (cardNo == null) {
            return "";
        }
        String tail = cardNo.length() > 4 ? cardNo.substring(cardNo.length() - 4) : cardNo;
        return "**** **** **** " + tail;
    }

    public static JSONObject StringMapToJSon(Map map) {
        JSONObject json = new JSONObject();
        try {
            for (Iterator it = map.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry e = (Map.Entry) it.next();
                json.put(String.valueOf(e.getKey()), e.getValue());
            }
        } catch (Exception e) {
        }
        return json;
    }
}
