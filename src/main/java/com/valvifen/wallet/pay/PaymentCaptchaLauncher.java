/*
 * Default captcha launcher of PaymentController: it opens the pay captcha screen with phone, trade
 * code, sent flag and code length, then closes the current pay activity.
 */
package com.valvifen.wallet.pay;

class PaymentCaptchaLauncher implements CaptchaLauncher {
    final PaymentController controller;

    PaymentCaptchaLauncher(PaymentController controller) {
        this.controller = controller;
    }

    @Override
    public void launchCaptcha(String tradeCode, String telephone, boolean sended, int smsLen) {
        controller.activity.startActivity(QPWalletPayCaptchaActivity.createCodeIntent(
                controller.activity,
                telephone,
                tradeCode,
                sended,
                smsLen));
        controller.activity.finish();
    }
}
