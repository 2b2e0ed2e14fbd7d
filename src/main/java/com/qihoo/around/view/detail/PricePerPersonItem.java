/*
 * Detail item whose view text is the owner's price label, chosen by category.
 */
package com.qihoo.around.view.detail;

import android.view.View;

class PricePerPersonItem extends DetailItem {
	final PoiDetailItems owner;

	PricePerPersonItem(PoiDetailItems owner) {
		this.owner = owner;
	}

	@Override
	public void bindView(View view) {
		setText(owner.getPriceLabel(), view);
	}
}
