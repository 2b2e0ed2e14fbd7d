/*
 * Detail row showing the place's address; it is clickable, and a click opens a map search URL
 * built from the owner's pguid, address and current latitude and longitude.
 */
package com.qihoo.around.view.detail;

import android.view.View;

import com.qihoo.around.config.ShenbianUrls;

class AddressItem extends DetailItem {
	final PoiDetailItems owner;

	AddressItem(PoiDetailItems owner) {
		this.owner = owner;
	}

	@Override
	public boolean isClickable() {
		return true;
	}

	@Override
	public void onClick(View view) {
		String url = ShenbianUrls.getMapSearchUrl(owner.pguid, owner.address, owner.getCurrentLat(), owner.getCurrentLng());
		openUrl(url);
	}

	@Override
	public void bindView(View view) {
		setText(owner.address, view);
	}
}
