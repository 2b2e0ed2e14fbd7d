/*
 * optColor picks a parser by the value's form and falls back to defValue when the key is absent,
 * the value has another type, or parsing fails. optInt is the same parser, so an int field also
 * accepts "#" and hex strings.
 */
package com.qihoo.around._public.util;

import android.graphics.Color;

import org.json.JSONObject;

/**
 * Reads colours and numbers from push templates, which send them as numbers or as "#rrggbb",
 * "#aarrggbb" or "0x..." strings.
 */
public class JsonUtil {

    public static int optColor(JSONObject json, String key, int defValue) {
        if (json == null || !json.has(key)) {
            return defValue;
        }
        Object v = json.opt(key);
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        if (v instanceof String) {
            String s = ((String) v).trim();
            try {
                if (s.startsWith("#")) {
                    return Color.parseColor(s);
                }
                if (s.startsWith("0x") || s.startsWith("0X")) {
                    // Parsing as long and then casting keeps the low 32 bits. "0xFF0000" gives
                    // 0x00FF0000, and "0xFFFF0000" becomes a negative int, the ARGB bit pattern
                    // Color uses.
                    return (int) Long.parseLong(s.substring(2), 16);
                }
                return (int) Long.parseLong(s);
            } catch (Exception e) {
                return defValue;
            }
        }
        return defValue;
    }

    public static int optInt(JSONObject json, String key, int defValue) {
        return optColor(json, key, defValue);
    }
}
