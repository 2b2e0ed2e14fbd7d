package com.valvifen.wallet.account.pwd;

/**
 * Host of ModifyPhonePwdFragment: told the new pay password once it was entered twice alike.
 */
public interface PasswordInputListener {
    void submitNewPhonePwd(String password);
}
