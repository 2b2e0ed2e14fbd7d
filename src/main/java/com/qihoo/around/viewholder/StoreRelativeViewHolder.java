/*
 * Shows a related-query suggestion: the StoreRelativeBean's name with the typed keyword
 * highlighted, plus a district line that is hidden when empty. Tapping the row passes the position
 * and bean to OnDoSearch. The name view is fetched once in the constructor and reused for
 * highlighting on every bind.
 */
package com.qihoo.around.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.around.R;
import com.qihoo.around.bean.historyandrelative.BaseItem;
import com.qihoo.around.bean.historyandrelative.StoreRelativeBean;
import com.qihoo.around.util.UiUtils;

public class StoreRelativeViewHolder extends _ViewHolderBase {
	private TextView nameTextView;
	/**
	 * Highlight colour, parsed once per holder from the hex string.
	 */
	private int SUGESSTION_HIGH_LINE_COLOR = Color.parseColor("#4c4c4c");

	public StoreRelativeViewHolder(Context context) {
		super(context, R.layout.item_store_relative_query);
		AddCtrl(R.id.item_store_relative_iv, ImageView.class);
		AddCtrl(R.id.item_store_relative_name_tv, TextView.class);
		AddCtrl(R.id.item_store_relative_dist_tv, TextView.class);
		// GetView only finds views already registered through AddCtrl, so this lookup must come
		// after the AddCtrl for the name id.
		nameTextView = GetView(R.id.item_store_relative_name_tv);
	}

	@Override
	public boolean updataContent(final int position, final BaseItem item, final String key_word, final OnEventTrigger trigger) {
		final StoreRelativeBean bean = (StoreRelativeBean) item;
		// The name is set first: highlighting colours the keyword in the view's current text.
		SetText(R.id.item_store_relative_name_tv, TextView.class, bean.name);
		// nameTextView is null if the id was not found in the inflated layout, and highlighting is
		// then skipped.
		if (nameTextView != null) {
			UiUtils.highlightText(nameTextView, key_word, SUGESSTION_HIGH_LINE_COLOR);
		}
		SetText(R.id.item_store_relative_dist_tv, TextView.class, bean.district);

		// TextUtils.isEmpty treats null and "" alike, so a missing district hides the line instead
		// of leaving a blank gap; the VISIBLE branch is needed because a recycled row may have
		// been hidden by an earlier bind.
		if(TextUtils.isEmpty(bean.district)){
			setVisibility(R.id.item_store_relative_dist_tv, View.GONE);
		}else{
			setVisibility(R.id.item_store_relative_dist_tv, View.VISIBLE);
		}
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
