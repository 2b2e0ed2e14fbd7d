package com.valvifen.wallet.account.bill;

import com.valvifen.wallet.QPWalletR;

/**
 * Updates the bill list after a page: rows shown, or the error state for a first page that
 * failed, or a toast for a later one; an empty first page shows the empty text.
 */
class BillRecordLoadListener implements BillRecordListener {

    final BillRecordFragment fragment;

    BillRecordLoadListener(BillRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoaded(int page) {
        fragment.stateView.showContent();
        fragment.adapter.notifyDataSetChanged();
        fragment.refreshLayout.refreshComplete();
        fragment.refreshLayout.loadMoreComplete(true);
    }

    @Override
    public void onLoadFailed(int page, String message) {
        fragment.refreshLayout.refreshComplete();
        fragment.refreshLayout.loadMoreComplete(true);
        if (page == 0) {
            fragment.stateView.showError(fragment.clickListener);
        } else {
            fragment.showToast(fragment.getActivity(), message);
        }
    }

    @Override
    public void onNoMoreData(int page) {
        fragment.refreshLayout.refreshComplete();
        fragment.refreshLayout.loadMoreComplete(false);
        if (page == 0) {
            fragment.loader.items.clear();
            fragment.adapter.notifyDataSetChanged();
            fragment.stateView.showContent();
            fragment.showToast(fragment.getActivity(), QPWalletR.string.qp_wallet_state_error_empty);
        }
    }
}
