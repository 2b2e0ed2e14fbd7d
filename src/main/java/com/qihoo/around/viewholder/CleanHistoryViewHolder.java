/*
 * Binds a clean-history row: the whole root view, when tapped, asks the event trigger to clear the
 * history, and the item, position and keyword are ignored.
 */
package com.qihoo.around.viewholder;

import android.content.Context;
import android.view.View;

import com.qihoo.around.R;
import com.qihoo.around.bean.historyandrelative.BaseItem;

public class CleanHistoryViewHolder extends _ViewHolderBase {

	public CleanHistoryViewHolder(Context context) {
		super(context, R.layout.item_clean_history);

	}

	@Override
	public boolean updataContent(final int position, final BaseItem item, final String key_word, final OnEventTrigger trigger) {
		// A new listener replaces the old one on each bind, and a null trigger makes the tap do
		// nothing.
		GetRootView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (trigger != null) {
					trigger.OnCleanHistory(v);
				}
			}
		});
		return true;
	}

}
