package com.valvifen.wallet.pay.model;

import java.io.Serializable;

/**
 * The order a pay screen was started for: token (order token, also the prefix of the result
 * broadcast and the order number), data (the order's secret key, which decrypts the order data),
 * and the pay type (0 pay, 1 unbind/reset password, 2 charge).
 */
public class CreateOrderModel implements Serializable {

    public String token;
    public String data;
    public int payType;
    /** Pay type as read by the order and dialog code. */
    public int type;
    /** Pay type as read by the give-up and card screens. */
    public int mode;
    /** Key that decrypts the order data. */
    public String signKey;
    /** Prefix of the result broadcasts (prefix + "com.garvotor.result"). */
    public String pkgPrefix;
    public String orderNo;
}
