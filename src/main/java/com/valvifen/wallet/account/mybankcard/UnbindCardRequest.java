/*
 * unbind shows progress and posts the card's bind ids to the unbind URL, with a new instance as
 * the callback. That instance holds only the activity. On reply it closes the progress, then
 * reloads the cards on success or toasts the message on failure.
 */
package com.valvifen.wallet.account.mybankcard;

import com.valvifen.wallet.ApiCallback;
import com.valvifen.wallet.ApiClient;
import com.valvifen.wallet.api.ApiUrls;
import com.valvifen.wallet.request.model.QPWalletMyBankCardModel;
import com.garvotor.framework.http.RequestParams;

import org.json.JSONObject;

/**
 * Unbinds a card (all its bind ids) and reloads the card list.
 */
class UnbindCardRequest extends ApiCallback {

    private final QPWalletMyBankCardActivity activity;

    private UnbindCardRequest(QPWalletMyBankCardActivity activity) {
        this.activity = activity;
    }

    static void unbind(QPWalletMyBankCardActivity activity, QPWalletMyBankCardModel card) {
        activity.showProgress();
        RequestParams params = new RequestParams();
        // A non-empty bindIds value is sent. Otherwise the single bindId is sent under the same
        // key.
        params.put("bindids", card.bindIds.length() > 0 ? card.bindIds : card.bindId);
        new ApiClient(activity).post(ApiUrls.UNBIND_CARD_URL, params, new UnbindCardRequest(activity));
    }

    @Override
    public void onSuccess(JSONObject data) {
        activity.dismissProgress();
        activity.loadCards();
    }

    @Override
    public void onFailure(int code, String message) {
        activity.dismissProgress();
        activity.showToast(activity, message);
    }
}
