package com.valvifen.wallet.view;

/**
 * Told when a password input holds all its digits.
 */
public interface InputCompleteListener {
    void onInputComplete();
}
