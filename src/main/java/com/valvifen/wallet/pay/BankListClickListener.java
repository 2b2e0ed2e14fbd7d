/*
 * Handles a tap that opens the supported-bank-card list in QPWalletWebActivity, titled with the
 * Chinese label for supported bank cards. It picks a case value from the check screen's bindType
 * and appends version and case to BANK_CARD_LIST_URL with no separator added here. The session
 * token is added only for case 1.
 */
package com.valvifen.wallet.pay;

import android.view.View;

import com.valvifen.wallet.QPWalletEnv;
import com.valvifen.wallet.account.QPWalletWebActivity;
import com.valvifen.wallet.api.ApiUrls;

class BankListClickListener implements View.OnClickListener {
    final QPWalletCheckCardNoActivity activity;

    BankListClickListener(QPWalletCheckCardNoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String url = ApiUrls.BANK_CARD_LIST_URL;
        String caseParam = "";
        // For TYPE_NORMAL the shared static sShowing picks case 2 when set, else 1, and is then
        // cleared, so the next tap gives 1. An unmatched bindType leaves case empty.
        switch (activity.bindType) {
            case QPWalletCheckCardNoActivity.TYPE_NORMAL:
                if (QPWalletCheckCardNoActivity.sShowing) {
                    caseParam = "2";
                } else {
                    caseParam = "1";
                }
                QPWalletCheckCardNoActivity.sShowing = false;
                break;
            case QPWalletCheckCardNoActivity.TYPE_UNBIND:
                caseParam = "4";
                break;
            case QPWalletCheckCardNoActivity.TYPE_WITHDRAW:
                caseParam = "3";
                break;
        }

        if (caseParam.equals("1")) {
            url += "version=" + "111" + "&case=" + caseParam + "&token="
                    + QPWalletEnv.mToken;
        } else {
            url += "version=" + "111" + "&case=" + caseParam;
        }

        activity.startActivity(QPWalletWebActivity.createIntent(activity, "支持的银行卡", url));
    }
}
