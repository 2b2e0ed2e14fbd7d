/*
 * Sets up the bill screen. It titles the bar, gives each tab button a rounded background, and
 * routes all three tabs to one BillTabClickListener. It then selects the all tab at start so that
 * tab's list fragment is loaded.
 */
package com.valvifen.wallet.account.bill;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.TextView;

import com.valvifen.wallet.QPWalletBaseActivity;
import com.valvifen.wallet.QPWalletR;
import com.valvifen.wallet.util.RoundedBackgroundFactory;
import com.valvifen.wallet.view.QPWalletTitleBarLayout;
import com.garvotor.framework.ui.SafeClickListener;

public class QPWalletBillActivity extends QPWalletBaseActivity {
	/**
	 * BillTabClickListener reads these buttons to tell which tab was clicked and to toggle their
	 * enabled state.
	 */
	TextView allButton;
	TextView incomeButton;
	TextView outcomeButton;

	SafeClickListener tabClickListener = new BillTabClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(QPWalletR.layout.qp_wallet_bill_activity);
		QPWalletTitleBarLayout titlebar = (QPWalletTitleBarLayout) findViewById(QPWalletR.id.titlebar);
		titlebar.setTitle(getString(QPWalletR.string.qp_wallet_bill));
		
		allButton = (TextView)findViewById(QPWalletR.id.tv_bill_all);
		incomeButton = (TextView)findViewById(QPWalletR.id.tv_bill_income);
		outcomeButton = (TextView)findViewById(QPWalletR.id.tv_bill_outcome);
		
		// The tab height dimension is passed as the corner radius.
		int radius = getResources().getDimensionPixelSize(QPWalletR.dimen.qp_wallet_bill_tab_height);
		int borderColor = Color.parseColor("#acacac");
		int strokeColor = getResources().getColor(QPWalletR.color.qp_wallet_theme_color);
		// createTabDrawable is called once per button, with the same radius and colors each time.
		Drawable all_n = RoundedBackgroundFactory.createTabDrawable(radius, borderColor, strokeColor);
		Drawable income_n = RoundedBackgroundFactory.createTabDrawable(radius, borderColor, strokeColor);
		Drawable outcome_n = RoundedBackgroundFactory.createTabDrawable(radius, borderColor, strokeColor);
		allButton.setBackgroundDrawable(all_n);
		incomeButton.setBackgroundDrawable(income_n);
		outcomeButton.setBackgroundDrawable(outcome_n);
		
		allButton.setOnClickListener(tabClickListener);
		incomeButton.setOnClickListener(tabClickListener);
		outcomeButton.setOnClickListener(tabClickListener);
		// This must follow the setOnClickListener calls, because the click goes through
		// tabClickListener to load the all tab.
		allButton.performClick();
	}
}
