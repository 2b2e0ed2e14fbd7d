/*
 * Declares an empty public class with no fields or methods.
 */
package com.valvifen.wallet.pay;

public class PayStub {
}
