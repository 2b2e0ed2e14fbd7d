package com.valvifen.wallet.account;

import com.valvifen.wallet.ApiCallback;
import com.valvifen.wallet.QPWalletBaseActivity;
import com.valvifen.wallet.util.QPWalletUtil;
import com.garvotor.framework.Logger;
import com.garvotor.framework.util.Base64Util;

import org.json.JSONObject;

/**
 * Decrypts the charge response with the one-time key that submitCharge generated and sent in
 * RSA-encrypted form.
 */
class ChargeRequestHandler extends ApiCallback {

    private final String encryptKey;
    private final QPWalletBaseActivity activity;
    private final PayCallback callback;

    /**
     * encryptKey here is the plain MD5 key, not the encrypted value that went into the request.
     */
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
            // record.encrypt_data is Base64 text that AES-decrypts to JSON holding token and
            // seckey. A missing record, bad Base64 or a missing field lands in the catch as error
            // code 8.
            String encrypt_data = dataElem.optString("encrypt_data");
            byte[] data2 = Base64Util.decode(encrypt_data);
            byte[] result = QPWalletUtil.getDeAesSign(activity, data2, encryptKey);
            String mesclt = new String(result);
            JSONObject json = new JSONObject(mesclt);
            String seck = json.getString("token");
            String num = json.getString("seckey");
            callback.onSuccess(seck, num);
        } catch (Exception e) {
            Logger.logException("QPWalletChargeActivity", e);
            onErrorCode(CODE_SIGN_INVALID);
        }
        // Progress is dismissed after either branch.
        activity.dismissProgress();
    }
}
