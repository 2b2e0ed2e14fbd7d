/*
 * Handles the reply to a bind-card or withdraw request from the set-phone-password screen. It sets
 * the activity's flowType from the bind model's bindType, or to 1 with no model. A successful
 * result model sends the withdraw result and finishes the tagged pay activities; every other
 * outcome goes through onRequestFailed with code 8.
 */
package com.valvifen.wallet.pay;

import com.valvifen.wallet.ApiCallback;
import com.valvifen.wallet.QPWalletBaseActivity;
import com.valvifen.wallet.account.mybankcard.QPWalletBindkBankcardModel;
import com.valvifen.wallet.request.model.QPWalletWithdrawResultModel;

import org.json.JSONObject;

class WithdrawCallback extends ApiCallback {
    final  QPWalletSetPhonePwdActivity activity;

    private final QPWalletBindkBankcardModel bankCardModel;

    WithdrawCallback(QPWalletSetPhonePwdActivity activity, QPWalletBindkBankcardModel model) {
        this.activity = activity;
        this.bankCardModel = model;
    }

    @Override
    public void onRequestFailed(int errCode, String errMessage) {
        super.onRequestFailed(errCode, errMessage);

        activity.dismissProgress();
        // Codes -1, 3, 5 and 7 only toast and leave the screen open. Any other code, including the
        // 8 passed from onSuccess, broadcasts the error and finishes the pay activities tagged
        // PAY_DEFAULT_TAG.
        switch (errCode) {
            case -1:
            case 3:
            case 5:
            case 7:
                activity.showToast(activity, errMessage);
                break;
            default:
                activity.sendErrorBroadcast(errMessage);
                QPWalletBaseActivity.finishTaggedActivitiesOf(QPWalletBasePayActivity.class, "PAY_DEFAULT_TAG", false);
                break;
        }
    }

    @Override
    public void onResponseError(String errCode, String errMessage, JSONObject data) {
        super.onResponseError(errCode, errMessage, data);

        activity.dismissProgress();
        activity.showToast(activity, errMessage);
    }

    @Override
    public void onSuccess(JSONObject data) {
        activity.dismissProgress();
        // Set before the try so the catch can still choose a message even when nothing else has
        // run.
        activity.flowType = 1;
        try {
            if (bankCardModel != null) {
                activity.flowType = bankCardModel.bindType;
            }
            if (data.optString("record") != null) {
                QPWalletWithdrawResultModel result = new QPWalletWithdrawResultModel(data);
                if (result.isSuccess()) {
                    activity.sendWithdrawResult(result);
                    QPWalletBaseActivity.finishTaggedActivitiesOf(QPWalletBasePayActivity.class, "PAY_DEFAULT_TAG", false);
                    return;
                }
            }
            // flowType 1 gives a bind-card-failed message, any other value a withdraw-failed one;
            // both ask the user to try again later.
            if (activity.flowType == 1) {
                onRequestFailed(8, "绑卡失败，请稍后重试");
            } else {
                onRequestFailed(8, "提现失败，请稍后重试");
            }
        } catch (Exception e) {
            // An exception, such as one from building the result model, takes the same failure
            // path with the message chosen by flowType.
            if (activity.flowType == 1) {
                onRequestFailed(8, "绑卡失败，请稍后重试");
            } else {
                onRequestFailed(8, "提现失败，请稍后重试");
            }
        }
    }

}
