/*
 * Login listener that opens QPWalletIndexActivity from the user center fragment whenever onResult
 * fires; the result arguments are ignored.
 */
package com.qihoo.around.fragment;

import android.content.Intent;

import com.qihoo.around._public._interface._ILoginListener;
import com.valvifen.wallet.account.QPWalletIndexActivity;

class WalletLoginListener implements _ILoginListener {

    final TabUserCenterFragment fragment;

    WalletLoginListener(TabUserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object... objects) {
        Intent intent = new Intent(fragment.getActivity(),QPWalletIndexActivity.class);
        fragment. startActivity(intent);
    }
}
