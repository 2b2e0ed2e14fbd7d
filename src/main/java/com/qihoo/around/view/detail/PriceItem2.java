package com.qihoo.around.view.detail;

import android.view.View;

class PriceItem2 extends DetailItem {
	final PoiDetailItems owner;

	PriceItem2(PoiDetailItems owner) {
		this.owner = owner;
	}

	@Override
	public void bindView(View view) {
		setText2(owner.formatPrice(), view);
	}
}
