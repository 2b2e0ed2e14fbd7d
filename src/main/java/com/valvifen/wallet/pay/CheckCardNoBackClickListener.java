/*
 * Handles the back control on the card number check screen, either closing it or asking before
 * leaving. TYPE_UNBIND asks in Chinese whether to give up this card binding, TYPE_WITHDRAW asks
 * whether to give up this withdrawal, and the normal flow defers to the activity's confirmGiveUp.
 */
package com.valvifen.wallet.pay;

import android.view.View;

import com.garvotor.framework.ui.SafeClickListener;

class CheckCardNoBackClickListener extends SafeClickListener {
    final QPWalletCheckCardNoActivity activity;

    CheckCardNoBackClickListener(QPWalletCheckCardNoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSafeClick(View v) {
        // canGoBack closes the screen directly. Otherwise bindType 1 and 2 ask for confirmation,
        // and 0 or any other value calls confirmGiveUp.
        if (activity.canGoBack) {
            activity.finish();
        } else {
            switch (activity.bindType) {
                case QPWalletCheckCardNoActivity.TYPE_NORMAL:
                    activity.confirmGiveUp();
                    break;
                case QPWalletCheckCardNoActivity.TYPE_UNBIND:
                    activity.showMessage("是否放弃此次绑卡？");
                    break;
                case QPWalletCheckCardNoActivity.TYPE_WITHDRAW:
                    activity.showMessage("是否放弃此次提现？");
                    break;
                default:
                    activity.confirmGiveUp();
            }
        }

    }
}
