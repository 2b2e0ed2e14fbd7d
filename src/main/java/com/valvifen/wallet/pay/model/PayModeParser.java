package com.valvifen.wallet.pay.model;

import com.valvifen.wallet.request.model.QPWalletMyBankCardModel;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads one "support" item of an order into the PayInfo: pay_mode "balance" fills the balance
 * options, "bindpay" the bound cards. Other modes are not offered by the wallet screens.
 */
public class PayModeParser {

    public static void parse(PayInfo info, String payMode, JSONObject support) throws Exception {
        if ("balance".equals(payMode)) {
            QPWalletMPackPaymentModel m = info.options;
            m.channelType = support.optString("channel_type");
            m.bankCode = support.optString("bank_code");
            m.balance = support.optString("balance", "0");
            m.balanceAmount = m.balance;
            m.available = support.optBoolean("available");
            m.canMix = support.optBoolean("can_mix");
            m.balanceMixable = m.canMix;
            m.balanceOnly = support.optBoolean("balance_only");
            m.pwdRequired = support.optBoolean("pwd_required");
            m.balanceEnabled = true;
        } else if ("bindpay".equals(payMode)) {
            JSONArray cards = support.getJSONArray("cards");
            for (int i = 0; i < cards.length(); i++) {
                info.cardList.cards.add(new QPWalletMyBankCardModel(cards.getJSONObject(i)));
            }
        }
    }
}
