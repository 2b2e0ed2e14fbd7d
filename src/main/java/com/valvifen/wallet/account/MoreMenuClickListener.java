/*
 * Builds and shows the "more" popup on the index screen. It inflates the overlay, wires its bill,
 * bank card and password entries to their own listeners, and hides the entries the current account
 * info does not support. It then asks the activity to show the popup pinned to the top-right.
 */
package com.valvifen.wallet.account;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.valvifen.wallet.QPWalletR;
import com.garvotor.framework.ui.SafeClickListener;
import com.garvotor.framework.util.Utils;

class MoreMenuClickListener extends SafeClickListener {
	final QPWalletIndexActivity activity;
	
	MoreMenuClickListener(QPWalletIndexActivity a) {
		activity = a;
	}
	
	@Override
	public void onSafeClick(View v) {
		// The overlay is inflated without a parent, so its layout comes from the params built
		// below and passed to showPopup.
		View overlayView = activity.getLayoutInflater().inflate(QPWalletR.layout.qp_wallet_index_overlay_more, null);
		overlayView.findViewById(QPWalletR.id.ll_index_overlay_bill).setOnClickListener(new OverlayBillClickListener(this));
		overlayView.findViewById(QPWalletR.id.ll_index_overlay_mybankcard).setOnClickListener(new OverlayBankCardClickListener(this));
		overlayView.findViewById(QPWalletR.id.ll_index_overlay_passwordmanager).setOnClickListener(new OverlayPasswordClickListener(this));

		if (activity.accountInfo == null || activity.accountInfo.passwordSetting == null) {
			//用户信息未拉下来时，修改密码不显示
			overlayView.findViewById(QPWalletR.id.ll_index_overlay_passwordmanager).setVisibility(View.GONE);
		} else if (!activity.accountInfo.passwordSetting.modifiable) {
			//不允许修改密码的，修改密码不显示
			overlayView.findViewById(QPWalletR.id.ll_index_overlay_passwordmanager).setVisibility(View.GONE);
		}
		
		// For example, no cards with bindCardAllowed true keeps the entry visible, no cards with
		// binding disallowed hides it, and any card keeps it.
		if (activity.accountInfo == null || 
				((activity.accountInfo.bankCards == null || activity.accountInfo.bankCards.count() == 0) && !activity.accountInfo.bindCardAllowed)) {
			//用户信息未拉下来时，或者没有银行卡且不允许绑定银行卡时，银行卡菜单不显示
			overlayView.findViewById(QPWalletR.id.ll_index_overlay_mybankcard).setVisibility(View.GONE);
		}

		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// The margins are given in dp and converted to pixels for the device: 35dp below the top
		// and 10dp from the right.
		params.topMargin = Utils.dip2px(activity.getBaseContext(), 35);
		params.rightMargin = Utils.dip2px(activity.getBaseContext(), 10);
		activity.showPopup(overlayView, params);
	}
}
