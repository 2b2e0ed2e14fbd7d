/*
 * Declares an empty public class with no fields or methods.
 */
package com.valvifen.wallet;

public class WalletPlaceholder {
}
