/*
 * Callback that delivers the result of an account-info request, either as the parsed model or as a
 * failure message.
 */
package com.valvifen.wallet.request;

import com.valvifen.wallet.request.model.QPWalletAccountInfoModel;

/**
 * Told the result of AccountInfoRequest.requestUserInfo.
 */
public interface AccountInfoListener {

    void onSuccess(QPWalletAccountInfoModel accountInfo);

    void onFailure(String message);
}
