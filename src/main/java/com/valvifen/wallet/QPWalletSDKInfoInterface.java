package com.valvifen.wallet;

import android.app.Activity;
import android.content.Context;

/**
 * Helper for callers that hand over a fixed account (QPWalletIndexActivity.initWallet): the account
 * is what loadSdkInfo returns; there is no login screen to start, so a login request closes the
 * screen that asked.
 */
public abstract class QPWalletSDKInfoInterface implements QPWalletHelper {

    public abstract QPWalletSDKInfo loadSdkInfo();

    @Override
    public void startLoginActivityForResult(Activity activity, int requestCode) {
        activity.finish();
    }

    @Override
    public QPAccountInfo getAccountInfo(Context context) {
        return loadSdkInfo();
    }
}
