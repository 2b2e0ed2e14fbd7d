package com.valvifen.wallet;

import android.app.Activity;
import android.content.Context;

/**
 * What the host app gives the wallet: its login screen and the signed-in account.
 */
public interface QPWalletHelper {

    void startLoginActivityForResult(Activity activity, int requestCode);

    /**
     * Null when nobody is signed in.
     */
    QPAccountInfo getAccountInfo(Context context);
}
