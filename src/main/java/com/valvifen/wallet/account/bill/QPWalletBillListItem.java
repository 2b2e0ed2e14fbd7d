package com.valvifen.wallet.account.bill;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One bill of the list (getTransList record.trans[]: id, name, time, amount in fen, flow "in" or
 * "out", refund_text).
 */
public class QPWalletBillListItem implements Serializable {

    public String id;
    public String name;
    public String time;
    public long amount;
    public String flow;
    public String refundText;

    public QPWalletBillListItem(JSONObject json) {
        id = json.optString("id");
        name = json.optString("name");
        time = json.optString("time");
        amount = json.optLong("amount");
        flow = json.optString("flow");
        refundText = json.optString("refund_text");
    }

    public boolean isIncome() {
        return "in".equals(flow);
    }
}
