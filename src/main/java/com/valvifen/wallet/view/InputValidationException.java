package com.valvifen.wallet.view;

/**
 * Thrown by QPWalletEditText when its text is empty or fails its validator; the message is what
 * the user was shown.
 */
public class InputValidationException extends RuntimeException {

    public InputValidationException(String message) {
        super(message);
    }
}
