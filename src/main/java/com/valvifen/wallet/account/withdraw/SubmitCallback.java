/*
 * Handles the server reply to the withdraw request that SubmitClickListener sends, and reaches the
 * form through that listener's fragment. Both callbacks hide the loading indicator first, so it
 * does not outlive a reply. A successful result opens the result screen and closes the form.
 */
package com.valvifen.wallet.account.withdraw;

import com.valvifen.wallet.ApiCallback;
import com.valvifen.wallet.account.QPWalletWithdrawActivity;
import com.valvifen.wallet.request.model.QPWalletWithdrawResultModel;

import org.json.JSONObject;

class SubmitCallback extends ApiCallback {

    final SubmitClickListener listener;

    SubmitCallback(SubmitClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(int errno, String errmsg) {
        listener.fragment.getLoadingHelper().hideLoading();
        listener.fragment.showToast(listener.fragment.getActivity(), errmsg);
    }

    @Override
    public void onSuccess(JSONObject data) {
        listener.fragment.getLoadingHelper().hideLoading();

        QPWalletWithdrawResultModel withdrawResultModel = new QPWalletWithdrawResultModel(data);
        // On success the host is marked as having a withdraw result, and the parsed model is
        // handed to the result screen.
        if (withdrawResultModel.isSuccess()) {
            //成功
            try {
                ((QPWalletWithdrawActivity)listener.fragment.getActivity()).setWithdrawResult(true);
            } catch (Exception e) {
            }
            listener.fragment.startActivity(QPWalletWithdrawResultActivity.createIntent(listener.fragment.getActivity(), withdrawResultModel));
            // Finishing the form's activity after starting the result screen keeps Back from
            // returning to the submitted form.
            listener.fragment.getActivity().finish();
        }
        else {
            //失败
            notifyError(5);
        }
    }
}
