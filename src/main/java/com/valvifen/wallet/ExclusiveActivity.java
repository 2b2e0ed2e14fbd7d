/*
 * Marker interface that every QPWalletBaseActivity implements, so finishing by this type reaches
 * all stacked activities.
 */
package com.valvifen.wallet;

public interface ExclusiveActivity {

}
