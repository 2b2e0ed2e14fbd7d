package com.valvifen.wallet.view;

/**
 * Checks the text of a QPWalletEditText.
 */
public interface InputValidator {

    boolean isValid(String text);

    String getErrorMessage();
}
