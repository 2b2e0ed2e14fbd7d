package com.valvifen.wallet.pay.model;

import java.io.Serializable;

/**
 * Balance payment of an order (support item with pay_mode "balance": balance in fen, available,
 * can_mix, balance_only, pwd_required, channel_type, bank_code).
 */
public class QPWalletMPackPaymentModel implements Serializable {

    public String channelType;
    public String bankCode;
    /** The balance can pay part of the order, a card the rest. */
    public boolean canMix;
    /** The balance covers the order. */
    public boolean available;
    public String balance = "0";
    public boolean balanceOnly;
    /** The same value as canMix. */
    public boolean balanceMixable;
    /** Balance payment is offered at all. */
    public boolean balanceEnabled;
    /** The same value as balance. */
    public String balanceAmount = "0";
    public boolean pwdRequired;
}
