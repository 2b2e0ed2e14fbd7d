/*
 * Holds the two broadcast action strings and builds a new single-action IntentFilter for either
 * one on each call. The balance filter is the one every wallet activity registers for in onCreate.
 */
package com.valvifen.wallet;

import android.content.IntentFilter;

public class IntentActions {
    public static String withdrawAction = "com.valvifen.wallet.account.withdraw";
    public static String balanceAction = "com.valvifen.wallet.account.banlance";

    public static IntentFilter balanceFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(balanceAction);
        return filter;
    }

    public static IntentFilter withdrawFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(withdrawAction);
        return filter;
    }

}
