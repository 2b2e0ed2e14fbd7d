package com.valvifen.wallet.account;

/**
 * Charge order created: pays it (pay type 2, charge) and waits for the result broadcast, which
 * closes the charge screen on success.
 */
class ChargeClickCallback implements PayCallback {

    final ChargeClickListener listener;

    ChargeClickCallback(ChargeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String token, String seckey) {
        QPWalletChargeActivity activity = listener.activity;
        activity.payFlow.payWithType(token, seckey, 2, activity.chargeListener);
    }

    @Override
    public void onFailure(String message) {
        listener.activity.showToast(listener.activity, message);
    }
}
