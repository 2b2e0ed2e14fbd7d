package com.valvifen.wallet.view;

/**
 * Look of QPWalletFeatureRefreshHeader: LIGHT on light backgrounds, DARK on dark ones.
 */
public enum HeaderStyle {
    LIGHT,
    DARK
}
