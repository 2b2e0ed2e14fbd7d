/*
 * Fills the bound view with the owner's formatted price text through setText.
 */
package com.qihoo.around.view.detail;

import android.view.View;

class AvgPriceItem extends DetailItem {
	final PoiDetailItems owner;

	AvgPriceItem(PoiDetailItems owner) {
		this.owner = owner;
	}

	@Override
	public void bindView(View view) {
		setText(owner.formatPrice(), view);
	}
}
