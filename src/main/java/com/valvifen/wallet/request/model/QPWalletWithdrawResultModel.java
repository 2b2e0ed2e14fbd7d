/*
 * Reads the "record" object of a withdrawal or binding answer into strings. Success is judged only
 * by the status code.
 */
package com.valvifen.wallet.request.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * Answer of a withdrawal or card binding: record {status "S" = accepted, amount (fen), desc,
 * arrival_time}.
 */
public class QPWalletWithdrawResultModel implements Serializable {

    public String status;
    public String amount;
    public String desc;
    public String arrivalTime;

    public QPWalletWithdrawResultModel(JSONObject response) {
        // A null response, or one with no "record" object, leaves every field null, so isSuccess
        // returns false.
        JSONObject record = response == null ? null : response.optJSONObject("record");
        if (record == null) {
            return;
        }
        status = record.optString("status");
        // Defaults to "0" when the record has no amount, so the amount can be formatted without a
        // null check.
        amount = record.optString("amount", "0");
        desc = record.optString("desc");
        arrivalTime = record.optString("arrival_time");
    }

    public boolean isSuccess() {
        // Case-sensitive exact match: "s" or "S " gives false.
        return "S".equals(status);
    }
}
