/*
 * Shows a ResidentSuggessBean's name and address in the residence row layout and reports a tap to
 * the trigger's OnItemSelected, passing the row position and bean.
 */
package com.qihoo.around.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.qihoo.around.R;
import com.qihoo.around.bean.historyandrelative.BaseItem;
import com.qihoo.around.bean.historyandrelative.ResidentSuggessBean;

public class ResidentSuggessViewHolder extends _ViewHolderBase {

	public ResidentSuggessViewHolder(Context context) {
		super(context, R.layout.item_residence_around_me);
		AddCtrl(R.id.item_residence_name, TextView.class);
		AddCtrl(R.id.item_residence_adress, TextView.class);
		// Registered for the shared layout, though this holder never sets a distance, so the
		// layout's own text stays.
		AddCtrl(R.id.item_residence_distance, TextView.class);
	}

	@Override
	public boolean updataContent(final int position, final BaseItem item, final String key_word, final OnEventTrigger trigger) {
		// This holder only accepts suggestion beans; any other item type throws ClassCastException
		// here.
		final ResidentSuggessBean bean = (ResidentSuggessBean) item;
		SetText(R.id.item_residence_name, TextView.class, bean.name);
		SetText(R.id.item_residence_adress, TextView.class, bean.address);

		// The listener is replaced per bind; a null trigger turns the tap into a no-op.
		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (trigger != null) {
					trigger.OnItemSelected(position, v, bean);
				}
			}
		});
		return true;
	}

}
