package com.valvifen.wallet.request.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * Account info record (getUserInfo). Only the parts asked for in qry_type are present:
 * balance (fen), is_has_mobile_passwd, helper_title, helper_href, bindpay_cards
 * {cards, allow_new_card, add_card_hint}, last_deposit_card, is_realname_verified, realname,
 * quc_mobile, deposit_hint, deposit_notice.
 */
public class QPWalletAccountInfoModel implements Serializable {

    public static class PasswordSetting implements Serializable {
        /** The account has a pay password, which can then be changed. */
        public boolean modifiable;
    }

    public static class PasswordState implements Serializable {
        /** A set pay password must be entered before a withdrawal. */
        public boolean needVerify;
    }

    public static class RealNameVerified implements Serializable {
        public boolean verified;
    }

    public static class QucMobile implements Serializable {
        public String mobile;

        public boolean isValid() {
            return mobile != null && mobile.matches("\\d{11}");
        }
    }

    public long balance;
    public String hintText;
    public String hintAction;
    public QPWalletAuthModel authModel;
    /** Null unless is_has_mobile_passwd was asked for. */
    public PasswordSetting passwordSetting;
    public PasswordState passwordState = new PasswordState();
    /** The account has a pay password. */
    public boolean bindInfo;
    public QPWalletMyBindCardListModel bindPayCards;
    /** The same list as bindPayCards; null unless bindpay_cards was asked for. */
    public QPWalletMyBindCardListModel bankCards;
    public boolean bindCardAllowed;
    public boolean allowNewCard;
    public String addCardHint;
    public QPWalletWithdrawModel withdrawModel;
    public QPWalletWithdrawRecordModel lastDepositCard;
    public RealNameVerified realNameVerified = new RealNameVerified();
    public QucMobile qucMobile = new QucMobile();
    private boolean valid;

    public QPWalletAccountInfoModel(JSONObject record) {
        if (record == null) {
            return;
        }
        balance = JsonFlags.money(record, "balance");
        hintText = record.optString("helper_title");
        hintAction = record.optString("helper_href");
        authModel = new QPWalletAuthModel(record);
        if (record.has("is_has_mobile_passwd")) {
            bindInfo = JsonFlags.flag(record, "is_has_mobile_passwd", false);
            passwordSetting = new PasswordSetting();
            passwordSetting.modifiable = bindInfo;
            passwordState.needVerify = bindInfo;
        }
        JSONObject cards = record.optJSONObject("bindpay_cards");
        bindPayCards = new QPWalletMyBindCardListModel(cards);
        if (cards != null) {
            bankCards = bindPayCards;
            allowNewCard = JsonFlags.flag(cards, "allow_new_card", true);
            bindCardAllowed = allowNewCard;
            addCardHint = cards.optString("add_card_hint");
        }
        lastDepositCard = new QPWalletWithdrawRecordModel(record.optJSONObject("last_deposit_card"));
        withdrawModel = new QPWalletWithdrawModel(balance, record.optString("deposit_hint"), record.optString("deposit_notice"));
        realNameVerified.verified = JsonFlags.flag(record, "is_realname_verified", false);
        qucMobile.mobile = record.optString("quc_mobile");
        valid = record.has("balance") || cards != null || record.has("is_has_mobile_passwd")
                || record.has("is_realname_verified") || record.has("quc_mobile");
    }

    public boolean isValid() {
        return valid;
    }
}
