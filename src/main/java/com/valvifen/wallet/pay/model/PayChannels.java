package com.valvifen.wallet.pay.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Every top-level value of the decrypted order, as text; total_amount (yuan) is also kept as
 * totalAmount.
 */
public class PayChannels implements Serializable {

    private final HashMap<String, String> values = new HashMap<String, String>();
    public String totalAmount;

    public void put(String key, String value) {
        values.put(key, value);
        if ("total_amount".equals(key)) {
            totalAmount = value;
        }
    }

    public String get(String key) {
        return values.get(key);
    }
}
