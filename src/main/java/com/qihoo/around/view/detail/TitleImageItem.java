/*
 * Detail item that loads the owner's photo URL into its view. The view must be a MaskImageView, or
 * the cast throws.
 */
package com.qihoo.around.view.detail;

import android.view.View;

import com.qihoo.around.view.MaskImageView;

class TitleImageItem extends DetailItem {
	final PoiDetailItems owner;

	TitleImageItem(PoiDetailItems owner) {
		this.owner = owner;
	}

	@Override
	public void bindView(View view) {
		loadImage(owner.photoUrl, (MaskImageView) view);
	}
}
