package com.qihoo.around.sharecore.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * A Weibo access token and when it expires; kept in the share module's preferences.
 */
public class AuthToken {
    private static final String PREFS = "share_core_weibo_auth";

    private final String token;
    private final long expiresAt;

    public AuthToken(String token, long expiresAt) {
        this.token = token;
        this.expiresAt = expiresAt;
    }

    public String getToken() {
        return token;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresAt;
    }

    /** From an authorisation result: "access_token" and "expires_in" (seconds). */
    public static AuthToken fromBundle(Bundle values) {
        long expiresIn = 0;
        try {
            expiresIn = Long.parseLong(values.getString("expires_in"));
        } catch (Exception e) {
        }
        return new AuthToken(values.getString("access_token"), System.currentTimeMillis() + expiresIn * 1000);
    }

    public void save(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("token", token).putLong("expires_at", expiresAt).apply();
    }

    /** The saved token, or null if none was saved. */
    public static AuthToken read(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = sp.getString("token", null);
        return token == null ? null : new AuthToken(token, sp.getLong("expires_at", 0));
    }
}
