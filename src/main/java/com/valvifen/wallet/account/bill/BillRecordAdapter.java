/*
 * Binds the bill records held by the fragment's loader to list rows. The row count is the size of
 * the loader's items, and each row shows the name, time, signed amount and an optional refund
 * note, with a click listener for its item.
 */
package com.valvifen.wallet.account.bill;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.valvifen.wallet.QPWalletR;
import com.valvifen.wallet.util.QPWalletUtil;
import com.garvotor.framework.ui.adapter.BaseListAdapter;

class BillRecordAdapter extends BaseListAdapter {
	final BillRecordFragment fragment;

	public BillRecordAdapter(BillRecordFragment f, Activity activity) {
		super(activity);
		fragment = f;
	}

	@Override
	public int getCount() {
		return fragment.loader.items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	protected View getView(int position, View view) {
		BillRecordHolder holder;
		// A new row keeps its text views in a holder stored as the view's tag, so a recycled row
		// skips findViewById.
		if (view == null) {
			holder = new BillRecordHolder(this);
			view = getActivity().getLayoutInflater().inflate(QPWalletR.layout.qp_wallet_billrecord_list_item_cen, null);
			view.setTag(holder);
			holder.nameText = (TextView) view.findViewById(QPWalletR.id.tv_bill_record_name);
			holder.timeText = (TextView) view.findViewById(QPWalletR.id.tv_bill_record_time);
			holder.priceText = (TextView) view.findViewById(QPWalletR.id.tv_bill_record_price);
			holder.refundText = (TextView) view.findViewById(QPWalletR.id.tv_bill_record_refund);

		} else {
			holder = (BillRecordHolder) view.getTag();
		}

		QPWalletBillListItem item = (QPWalletBillListItem) fragment.loader.items.get(position);
		holder.nameText.setText(item.name);
		holder.timeText.setText(item.time);
		// The sign comes from isIncome. If formatMoney gives 12.50, an income shows +12.50元 and
		// any other item shows -12.50元.
		holder.priceText.setText(item.isIncome() ? "+" + QPWalletUtil.formatMoney(item.amount) + "元" : "-" + QPWalletUtil.formatMoney(item.amount) + "元");
		// Both branches set visibility because a recycled row may still show the previous item's
		// refund text.
		if (item.refundText != null && !item.refundText.equals("")) {
			holder.refundText.setVisibility(View.VISIBLE);
			holder.refundText.setText(item.refundText);
		} else {
			holder.refundText.setVisibility(View.GONE);
		}

		// A new listener on each bind ties a recycled row's click to the item it now shows.
		view.setOnClickListener(new BillItemClickListener(this, item));
		return view;
	}
}
