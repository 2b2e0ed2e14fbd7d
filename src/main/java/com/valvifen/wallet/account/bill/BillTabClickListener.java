/*
 * Switches the bill screen between the all, income and outcome tabs. The clicked tab is disabled
 * and the other two are enabled. A new BillRecordFragment for that tab then replaces the one in
 * the bill container.
 */
package com.valvifen.wallet.account.bill;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.valvifen.wallet.QPWalletR;
import com.garvotor.framework.ui.SafeClickListener;

class BillTabClickListener extends SafeClickListener {
	final QPWalletBillActivity activity;
	
	BillTabClickListener(QPWalletBillActivity a) {
		activity = a;
	}
	
	@Override
	public void onSafeClick(View v) {
		// Views are compared by identity, so any view other than the all and income buttons falls
		// to the outcome branch.
		if (v == activity.allButton) {
			// Disabling the current tab keeps a second click on it from rebuilding its fragment.
			activity.allButton.setEnabled(false);
			activity.incomeButton.setEnabled(true);
			activity.outcomeButton.setEnabled(true);
			BillRecordFragment fragment = BillRecordFragment.newInstance(BillRecordFragment.TAB_ALL);
			FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
			ft.replace(QPWalletR.id.fl_bill, fragment);
			// A plain commit throws if the activity state has already been saved.
			ft.commit();
		} else if (v == activity.incomeButton) {
			activity.allButton.setEnabled(true);
			activity.incomeButton.setEnabled(false);
			activity.outcomeButton.setEnabled(true);
			BillRecordFragment fragment = BillRecordFragment.newInstance(BillRecordFragment.TAB_INCOME);
			FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
			ft.replace(QPWalletR.id.fl_bill, fragment);
			ft.commit();
		} else {
			activity.allButton.setEnabled(true);
			activity.incomeButton.setEnabled(true);
			activity.outcomeButton.setEnabled(false);
			BillRecordFragment fragment = BillRecordFragment.newInstance(BillRecordFragment.TAB_OUTCOME);
			FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
			ft.replace(QPWalletR.id.fl_bill, fragment);
			ft.commit();
		}
		
	}
}
