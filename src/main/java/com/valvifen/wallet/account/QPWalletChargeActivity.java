/*
 * Screen and static entry points for charging the wallet balance. Every charge goes through
 * submitCharge, which shows progress and sends the amount and an RSA-encrypted one-time key to
 * CHARGE_URL. It also hands the plain key to ChargeRequestHandler so the reply can be decrypted.
 * startCharge and startChargeForUnbind differ in the amount and type they pass and in the
 * PayCallback that acts on the decrypted token and seckey. The activity itself only takes an
 * amount and submits it through ChargeClickListener.
 */
package com.valvifen.wallet.account;

import android.os.Bundle;

import com.valvifen.wallet.ApiClient;
import com.valvifen.wallet.QPWalletBaseActivity;
import com.valvifen.wallet.QPWalletR;
import com.valvifen.wallet.api.ApiUrls;
import com.valvifen.wallet.pay.PayResultListener;
import com.valvifen.wallet.pay.PayResultWaiter;
import com.valvifen.wallet.pay.QPWalletUnBindBankCardModel;
import com.valvifen.wallet.view.QPWalletEditText;
import com.valvifen.wallet.view.QPWalletTitleBarLayout;
import com.garvotor.framework.MD5;
import com.garvotor.framework.http.RequestParams;
import com.garvotor.framework.util.Utils;

import java.math.BigInteger;
import java.security.SecureRandom;

public class QPWalletChargeActivity extends QPWalletBaseActivity {
    private static final String USER_TYPE_PERSON = "person";

    private static final String TAG = "QPWalletChargeActivity";
    /**
     * ChargeClickListener reads this field both to validate the amount and to submit it.
     */
    QPWalletEditText amountInput;
    PayResultWaiter payFlow;
    /**
     * Used only in submitCharge, to encrypt the one-time key before it is sent.
     */
    private static final String RSA_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCukiE/JWhC9086Ap3wXWB4PNwp\r"
        + "FwPkSwngOyEsKehKRth1ptio3PKWEchmjBjUAcwHOgGUelxAIWqw+rpi76ZEYqSd\r"
        + "6Kgb5EXEIlkrzL1p/AZtDSScfZFaP2SfbO0E1eaexgCPfeXO42uPmUjPi/MEXwiy\r"
        + "9PAvIJUY7jAzGNKKZwIDAQAB";
    private static final String FIND_PWD_TYPE = "find_pwd";

    PayResultListener chargeListener = new ChargeFinishListener(this);

    public static void startChargeForUnbind(QPWalletBaseActivity activity, final QPWalletUnBindBankCardModel unBindModel) {
        // Charges a fixed amount of "1" with the find_pwd type, and on success UnbindPayCallback
        // starts the unbind pay flow.
        submitCharge(activity, "1", FIND_PWD_TYPE, new UnbindPayCallback(activity, unBindModel));
    }

    public static void submitCharge(final QPWalletBaseActivity activity, String amount, String type, final PayCallback payCallback) {
        activity.showProgress();
        ApiClient httpClient = new ApiClient(activity);
        RequestParams requestParams = new RequestParams();
        requestParams.put("amount", amount);

        // one-time key: sent RSA-encrypted, later used to decrypt the response
        String md5 = MD5.getMD5("BanlanceCharge" + new BigInteger(128, new SecureRandom()).toString(16));
        String encryptKey = Utils.rsaEncryptByPublic(md5, RSA_PUBLIC_KEY);

        // Concatenating with "" turns a null encryption result into the text "null" instead of a
        // null parameter.
        requestParams.put("encrypt_key", encryptKey + "");

        httpClient.sendRequest(ApiUrls.CHARGE_URL, requestParams, new ChargeRequestHandler(activity, md5, payCallback));

    }


    /**
     * With finishAfterPay false, ChargeCallback finishes the calling activity before the pay
     * screen opens, on success and on failure alike.
     */
    public static void startCharge(QPWalletBaseActivity activity, String amount, final boolean finishAfterPay, final int payMode) {
        submitCharge(activity, amount, USER_TYPE_PERSON, new ChargeCallback(finishAfterPay, activity, payMode));
    }

    private void initViews() {
        setContentView(QPWalletR.layout.qp_wallet_charge_activity);
        QPWalletTitleBarLayout titlebar = (QPWalletTitleBarLayout) findViewById(QPWalletR.id.titlebar);
        titlebar.setTitle(getString(QPWalletR.string.qp_wallet_charge));

        amountInput = (QPWalletEditText) findViewById(QPWalletR.id.qpet_charge_amount);
        amountInput.setHint(QPWalletR.string.qp_wallet_charge_amount_hint);
        amountInput.setEmptyTip("\u8bf7\u8f93\u5165\u91d1\u989d");

        findViewById(QPWalletR.id.btn_charge_charge).setOnClickListener(new ChargeClickListener(this));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        payFlow = new PayResultWaiter(this);
    }


}
