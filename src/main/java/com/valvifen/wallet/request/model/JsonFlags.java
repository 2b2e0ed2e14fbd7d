/*
 * Helpers that read server values leniently, giving a default or 0 instead of throwing when a
 * value is missing or malformed.
 */
package com.valvifen.wallet.request.model;

import org.json.JSONObject;

/**
 * Reads the server's yes/no values, which come as true/false, 1/0 or Y/N.
 */
class JsonFlags {

    static boolean flag(JSONObject json, String key, boolean def) {
        // A missing key, a JSON null or a null object gives def.
        if (json == null || !json.has(key) || json.isNull(key)) {
            return def;
        }
        String v = json.optString(key).trim();
        // Any other text gives false, including "0", "N", "" and "yes". A numeric 1 becomes "1"
        // through optString, so it gives true.
        return "1".equals(v) || "true".equalsIgnoreCase(v) || "Y".equalsIgnoreCase(v);
    }

    static long money(JSONObject json, String key) {
        if (json == null) {
            return 0;
        }
        try {
            // A missing key reads as "0", so it gives 0. A value such as "12.50" or "abc" throws
            // NumberFormatException and also gives 0.
            return Long.parseLong(json.optString(key, "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
