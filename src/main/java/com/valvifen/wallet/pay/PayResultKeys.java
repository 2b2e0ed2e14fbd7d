/*
 * Holds the key names for a pay result's code, message and state.
 */
package com.valvifen.wallet.pay;

public final class PayResultKeys {
	
	public static final String RESULT_CODE_KEY = "result_code";
	public static final String RESULT_MSG_KEY = "result_msg";
	public static final String PAY_STATE_KEY = "pay_state";
}
