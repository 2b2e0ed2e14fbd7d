/*
 * Shows one tab of the bill list. newInstance stores the tab type in the fragment arguments, and
 * building the view reads it back to create a loader for that type and an adapter over the
 * loader's items. It then loads the first page while the state view shows loading. Pull-to-refresh
 * header and footer listeners are attached to the refresh layout that wraps the list.
 */
package com.valvifen.wallet.account.bill;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvifen.wallet.QPWalletR;
import com.valvifen.wallet.WalletFragment;
import com.valvifen.wallet.view.HeaderStyle;
import com.valvifen.wallet.view.QPWalletFeatureRefreshHeader;
import com.valvifen.wallet.view.QPWalletGeneralRefreshFooter;
import com.valvifen.wallet.view.QPWalletStateViewLayout;
import com.garvotor.framework.ui.SafeClickListener;
import com.garvotor.framework.ui.view.RefreshFooterListener;
import com.garvotor.framework.ui.view.RefreshHeaderListener;
import com.garvotor.framework.ui.view.RefreshListView;
import com.garvotor.framework.ui.view.RefreshViewLayout;

/**
 * 账单Fragment
 */
public class BillRecordFragment extends WalletFragment {

	private static final String ARG_TYPE = "type";
	/**
	 * These are the tab types; BillRecordLoader maps 0, 1 and 2 to balance_flow all, in and out.
	 */
	public static final int TAB_ALL = 0;
	public static final int TAB_INCOME = 1;
	public static final int TAB_OUTCOME = 2;
	QPWalletStateViewLayout stateView;
	RefreshViewLayout refreshLayout;
	private RefreshListView listView;
	BillRecordLoader loader;
	BillRecordAdapter adapter;
	private BillRecordListener loadListener = new BillRecordLoadListener(this);
	SafeClickListener clickListener = new BillClickListener(this);
	private RefreshHeaderListener headerListener = new BillHeaderListener(this);

	private RefreshFooterListener footerListener = new BillFooterListener(this);

	public static BillRecordFragment newInstance(int type) {
		BillRecordFragment fragment = new BillRecordFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_TYPE, type);
		fragment.setArguments(args);
		return fragment;
	}

	public BillRecordFragment() {
	}

	private void setupList() {
		stateView.showLoading();
		// The loader must exist before setAdapter runs, because the adapter's getCount reads
		// loader.items.
		adapter = new BillRecordAdapter(this, getActivity());
		loader = new BillRecordLoader(getActivity(), getArguments().getInt(ARG_TYPE), loadListener);
		listView.setAdapter(adapter);
		loader.loadFirstPage();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Each new view runs setupList, so recreating the view makes a new loader and reloads from
		// page 0.
		View view = inflater.inflate(QPWalletR.layout.qp_wallet_billrecord_fragment_cen, null);
		stateView = (QPWalletStateViewLayout) view.findViewById(QPWalletR.id.state_state);
		refreshLayout = (RefreshViewLayout) view.findViewById(QPWalletR.id.refresh_bill);
		refreshLayout.setRefreshHeader(headerListener, new QPWalletFeatureRefreshHeader(getActivity(), HeaderStyle.LIGHT));
		refreshLayout.setRefreshFooter(footerListener, new QPWalletGeneralRefreshFooter(getActivity()));
		listView = refreshLayout.getRefreshView(RefreshListView.class);
		listView.setVerticalScrollBarEnabled(false);
		// setupList is called last, after listView and stateView are assigned, because it uses
		// both.
		setupList();
		return view;
	}
}
