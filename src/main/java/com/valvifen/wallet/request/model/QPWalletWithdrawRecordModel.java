/*
 * Holds the card number of the last withdrawal, read from "last_deposit_card".
 */
package com.valvifen.wallet.request.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The card of the last withdrawal ("last_deposit_card").
 */
public class QPWalletWithdrawRecordModel implements Serializable {

    public String cardNo;

    public QPWalletWithdrawRecordModel(JSONObject json) {
        // Null when the object is absent. It is "" when the object exists but has no card_no.
        cardNo = json == null ? null : json.optString("card_no");
    }
}
