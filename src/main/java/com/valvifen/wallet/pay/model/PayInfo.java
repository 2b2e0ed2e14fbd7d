package com.valvifen.wallet.pay.model;

import org.json.JSONObject;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * A decrypted order: its values (channels), the pay modes it supports (PayModeParser fills options
 * and the card list) and, bound by isValid from the channel values, the account part (account
 * {has_mobile_pwd, opened, activated, status}) and the order part (amount = total_amount).
 */
public class PayInfo implements Serializable {

    public static class Account implements Serializable {
        public boolean hasMobilePwd;
        /** The same value as hasMobilePwd. */
        public boolean hasPayPassword;
        public boolean opened;
        public boolean activated;
        public int status;
    }

    public static class Order implements Serializable {
        public String amount;
    }

    public static class CardList implements Serializable {
        public List cards = new ArrayList();

        public boolean hasCards() {
            return !cards.isEmpty();
        }
    }

    public PayChannels channels;
    public Account account = new Account();
    public Order order = new Order();
    public CardList cardList = new CardList();
    /** The same list as cardList. */
    public CardList bankCards = cardList;
    public QPWalletMPackPaymentModel options = new QPWalletMPackPaymentModel();
    /** The same model as options. */
    public QPWalletMPackPaymentModel paymentModel = options;

    /**
     * The order is complete: it has a total amount. Binds the account and order parts.
     */
    public boolean isValid() {
        if (channels == null || channels.totalAmount == null) {
            return false;
        }
        try {
            new BigDecimal(channels.totalAmount);
        } catch (NumberFormatException e) {
            return false;
        }
        order.amount = channels.totalAmount;
        String accountText = channels.get("account");
        if (accountText != null) {
            try {
                JSONObject json = new JSONObject(accountText);
                account.hasMobilePwd = json.optBoolean("has_mobile_pwd");
                account.hasPayPassword = account.hasMobilePwd;
                account.opened = json.optBoolean("opened");
                account.activated = json.optBoolean("activated");
                account.status = json.optInt("status");
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    /** The balance (fen) covers the whole order (total_amount, yuan). */
    public boolean hasEnoughBalance() {
        try {
            return options.balanceEnabled
                    && new BigDecimal(options.balance).compareTo(new BigDecimal(channels.totalAmount).movePointRight(2)) >= 0;
        } catch (Exception e) {
            return false;
        }
    }
}
