/*
 * Opens SMS code entry for a trade and phone number.
 */
package com.valvifen.wallet.pay;

public interface CaptchaLauncher {
    public void launchCaptcha(String tradeNo, String phone, boolean sended, int smsLen);
}
