package com.valvifen.wallet.account.withdraw;

import com.valvifen.wallet.QPWalletBaseActivity;

/**
 * Shows and hides the progress of a wallet screen.
 */
class WithdrawLoadingHelper {

    private final QPWalletBaseActivity activity;

    WithdrawLoadingHelper(QPWalletBaseActivity activity) {
        this.activity = activity;
    }

    void showLoading() {
        activity.showProgress();
    }

    void hideLoading() {
        activity.dismissProgress();
    }
}
