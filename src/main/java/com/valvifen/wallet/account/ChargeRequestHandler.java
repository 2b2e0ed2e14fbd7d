/*
 * Handles the charge request's response. The server's record.encrypt_data is Base64-decoded,
 * decrypted with the one-time key the caller generated, and parsed as JSON whose token and seckey
 * go to the PayCallback. A request error goes to onFailure with the server message, and the
 * progress dialog is dismissed on every path.
 */
package com.valvifen.wallet.account;

import com.valvifen.wallet.ApiCallback;
import com.valvifen.wallet.QPWalletBaseActivity;
import com.valvifen.wallet.util.QPWalletUtil;
import com.garvotor.framework.Logger;
import com.garvotor.framework.util.Base64Util;

import org.json.JSONObject;

class ChargeRequestHandler extends ApiCallback {

    /**
     * The plain one-time key from submitCharge; the request carries only its RSA-encrypted form.
     */
    private final String encryptKey;
    private final QPWalletBaseActivity activity;
    private final PayCallback callback;

    ChargeRequestHandler(QPWalletBaseActivity activity, String encryptKey, PayCallback callback) {
        this.activity = activity;
        this.encryptKey = encryptKey;
        this.callback = callback;
    }

    @Override
    public void onError(int errorNo, String errorMsg) {
        callback.onFailure(errorMsg);
        activity.dismissProgress();
    }

    @Override
    public void onSuccess(JSONObject data) {
        try {
            JSONObject dataElem = data
                    .optJSONObject("record");
            String encryptData = dataElem.optString("encrypt_data");
            byte[] encryptedBytes = Base64Util.decode(encryptData);
            byte[] result = QPWalletUtil.getDeAesSign(activity, encryptedBytes, encryptKey);
            String decryptedText = new String(result);
            JSONObject json = new JSONObject(decryptedText);
            String token = json.getString("token");
            String seckey = json.getString("seckey");
            callback.onSuccess(token, seckey);
        } catch (Exception e) {
            Logger.logException("QPWalletChargeActivity", e);
            // Any decode, decrypt or parse failure, including a missing record object or a missing
            // token or seckey, is passed to onErrorCode as CODE_SIGN_INVALID.
            onErrorCode(CODE_SIGN_INVALID);
        }
        activity.dismissProgress();
    }
}
