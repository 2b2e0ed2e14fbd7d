/*
 * Click listener bound to one carousel position. A tap asks the adapter to select that position,
 * which notifies the adapter's item listener.
 */
package com.qihoo.around.adapter;

import android.view.View;

class CarouselClickListener implements View.OnClickListener {
	final CarouselAdapter carousel;
	final int position;

	CarouselClickListener(CarouselAdapter carouselAdapter, int position) {
		this.carousel = carouselAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		carousel.selectItem(position);						
	}
}
