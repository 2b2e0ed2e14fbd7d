package com.valvifen.wallet.request.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * Real-name state of the account, read from the user info record or the order data: token,
 * realname, is_realname_verified, is_bind_card.
 */
public class QPWalletAuthModel implements Serializable {

    public boolean success;
    public String token;
    public boolean verified;
    /** The same value as verified. */
    public boolean authed;
    /** The same value as verified. */
    public boolean isAuthed;
    public String realName;
    /** A card is bound to the account. */
    public boolean bound;

    public QPWalletAuthModel(JSONObject json) {
        if (json == null) {
            return;
        }
        token = json.optString("token");
        realName = json.optString("realname");
        verified = JsonFlags.flag(json, "is_realname_verified", false);
        authed = verified;
        isAuthed = verified;
        bound = JsonFlags.flag(json, "is_bind_card", false);
        success = true;
    }
}
