/*
 * Holds one list of strings under userbank; the setter keeps the caller's list itself, not a copy.
 */
package com.qihoo.around.bean;

import java.util.List;

public class BankRankBean {
	private List<String> userbank;

	public List<String> getUserbank() {
		return userbank;
	}

	public void setUserbank(List<String> userbank) {
		this.userbank = userbank;
	}
}
