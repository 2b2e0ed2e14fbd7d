/*
 * Turns a tap on the withdraw button into a deposit request. It puts each field in the fragment's
 * inputs list under its view tag, then adds the binding type and an optional verified token. It
 * shows the loading indicator and posts with SubmitCallback, which hides it again. A field that
 * fails validation, or any other error while collecting, stops the submit before a request is
 * sent.
 */
package com.valvifen.wallet.account.withdraw;

import android.text.TextUtils;
import android.view.View;

import com.valvifen.wallet.ApiClient;
import com.valvifen.wallet.view.InputValidationException;
import com.valvifen.wallet.view.QPWalletEditText;
import com.garvotor.framework.http.RequestParams;
import com.garvotor.framework.ui.SafeClickListener;

import java.util.List;

class SubmitClickListener extends SafeClickListener {

    final WithdrawFragment fragment;

    SubmitClickListener(WithdrawFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSafeClick(View v) {
        RequestParams params = new RequestParams();
        try {
            for (QPWalletEditText input : (List<QPWalletEditText>) fragment.inputs) {
                // Card text containing '*' is the formatted recent card that configureFields shows
                // to bound users, so the full number comes from recordModel instead of the typed
                // text.
                if (((String) input.getTag()).equals("cardno")) {
                    //如果显示的是最近一次的卡（带*的隐私卡号），则传最近一次的卡，也就是recordModel.cardNo
                    if (fragment.cardInput.getEditText().getText().toString().contains("*")) {
                        params.put((String) input.getTag(), fragment.recordModel.cardNo);
                    } else {
                        //否则传输入的卡号
                        params.put((String) input.getTag(), input.getValidatedText());
                    }
                } else {
                    params.put((String) input.getTag(), input.getValidatedText());
                }
            }
        } catch (InputValidationException e) {
            // Returning here leaves no loading indicator shown and no request sent.
            return;
        } catch (Exception e) {
            return;
        }
        params.put("deposit_type", fragment.authModel.bound == false ? "1" : "2"); //绑定类型 1 首次绑卡，2 使用最近卡
        if (!TextUtils.isEmpty(fragment.withdrawModel.verifiedToken)) { //token有值才传
            params.put("verified_token", fragment.withdrawModel.verifiedToken);
        }

        // The loading indicator is shown before posting so that SubmitCallback's hideLoading in
        // either callback has something to close.
        fragment.getLoadingHelper().showLoading();
        new ApiClient(fragment.getActivity()).post("https://api.pay.example/mpack/deposit/platform/55F635FBE45FF", params, new SubmitCallback(this));
    }
}
