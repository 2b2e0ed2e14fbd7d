/*
 * Retry action for the bill detail error view: a click reruns loadDetail on the callback's
 * activity.
 */
package com.valvifen.wallet.account.bill;

import android.view.View;

import com.garvotor.framework.ui.SafeClickListener;

class BillDetailRetryListener extends SafeClickListener {
	final BillDetailCallback owner;
	
	BillDetailRetryListener(BillDetailCallback d) {
		owner = d;
	}
	
	@Override
	public void onSafeClick(View v) {
		owner.activity.loadDetail();
	}
}
