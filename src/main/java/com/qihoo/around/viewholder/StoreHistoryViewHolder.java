/*
 * Shows a StoreHistoryBean's name in a store-history row, and a tap hands the position and bean to
 * the trigger's OnDoSearch. The image view is registered, but this holder sets no image on it.
 */
package com.qihoo.around.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.around.R;
import com.qihoo.around.bean.historyandrelative.BaseItem;
import com.qihoo.around.bean.historyandrelative.StoreHistoryBean;

public class StoreHistoryViewHolder extends _ViewHolderBase {

	public StoreHistoryViewHolder(Context context) {
		super(context, R.layout.item_store_history);
		AddCtrl(R.id.item_store_history_iv, ImageView.class);
		AddCtrl(R.id.item_store_history_tv, TextView.class);
	}

	@Override
	public boolean updataContent(final int position, final BaseItem item, final String key_word, final OnEventTrigger trigger) {
		// Any other item type passed to this holder throws ClassCastException here.
		final StoreHistoryBean bean = (StoreHistoryBean) item;
		SetText(R.id.item_store_history_tv, TextView.class, bean.mName);
		// The captured position and bean are those of the latest bind, and a null trigger makes
		// the tap do nothing.
		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (trigger != null) {
					trigger.OnDoSearch(position, v, bean);
				}
			}
		});
		return true;
	}

}
