/*
 * Binds a ResidentAroundMeBean's name, address and distance into the three text views registered
 * in the constructor. A tap on the row reports its position and bean to the trigger's
 * OnItemSelected.
 */
package com.qihoo.around.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.qihoo.around.R;
import com.qihoo.around.bean.historyandrelative.BaseItem;
import com.qihoo.around.bean.historyandrelative.ResidentAroundMeBean;

public class ResidenceAroundMeViewHolder extends _ViewHolderBase {

	public ResidenceAroundMeViewHolder(Context context) {
		super(context, R.layout.item_residence_around_me);
		// Each id must be registered here, or a later SetText on it finds no view and silently
		// does nothing.
		AddCtrl(R.id.item_residence_name, TextView.class);
		AddCtrl(R.id.item_residence_adress, TextView.class);
		AddCtrl(R.id.item_residence_distance, TextView.class);
	}

	@Override
	public boolean updataContent(final int position, final BaseItem item, final String key_word, final OnEventTrigger trigger) {
		// The cast throws ClassCastException if the adapter gives this holder any other BaseItem
		// type.
		final ResidentAroundMeBean bean = (ResidentAroundMeBean) item;
		SetText(R.id.item_residence_name, TextView.class, bean.name);
		SetText(R.id.item_residence_adress, TextView.class, bean.address);
		SetText(R.id.item_residence_distance, TextView.class, bean.distance);
		// A fresh listener on each bind captures the current position and bean, so a recycled row
		// reports its latest item.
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
