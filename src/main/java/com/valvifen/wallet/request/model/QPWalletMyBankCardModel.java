package com.valvifen.wallet.request.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One card bound to the account (bind_id, bank_name, bank_code, bank_type, card_type, card_no,
 * card_phone, acc_name, bank_logo_url, daily_limit in fen, arrival_time, page_inputs).
 */
public class QPWalletMyBankCardModel implements Serializable {

    public String bindId;
    /** Bind ids of this card when it is bound more than once, comma separated; else empty. */
    public String bindIds;
    public String cardId;
    public String bankName;
    public String bankCode;
    public String bankType;
    /** "debit" or "credit". */
    public String cardType;
    public String logoUrl;
    public String cardNo;
    public String tailNo;
    /** The same value as tailNo. */
    public String tailNumber;
    public String cardPhone;
    public String accName;
    public long dailyLimit;
    /** Inputs the server asks for when paying with this card, comma separated. */
    public String viewNameList;
    public String arrivalTime;

    public QPWalletMyBankCardModel(JSONObject json) {
        bindId = json.optString("bind_id");
        bindIds = json.optString("bind_ids");
        cardId = json.optString("card_id", bindId);
        bankName = json.optString("bank_name");
        bankCode = json.optString("bank_code");
        bankType = json.optString("bank_type");
        cardType = json.optString("card_type", "debit");
        logoUrl = json.optString("bank_logo_url");
        cardNo = json.optString("card_no");
        String tail = json.optString("tail_no");
        if (tail.length() == 0 && cardNo.length() >= 4) {
            tail = cardNo.substring(cardNo.length() - 4);
        }
        tailNo = tail;
        tailNumber = tail;
        cardPhone = json.optString("card_phone");
        accName = json.optString("acc_name");
        dailyLimit = JsonFlags.money(json, "daily_limit");
        viewNameList = json.optString("page_inputs", "cardphone");
        arrivalTime = json.optString("arrival_time");
    }

    public boolean isDebitCard() {
        return !"credit".equalsIgnoreCase(cardType);
    }
}
