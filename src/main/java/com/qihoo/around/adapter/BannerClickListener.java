/*
 * Forwards a click on a banner view to the BannerPagerAdapter that created it, which handles
 * navigation and statistics.
 */
package com.qihoo.around.adapter;

import android.view.View;

class BannerClickListener implements View.OnClickListener {
	final BannerPagerAdapter banner;

	BannerClickListener(BannerPagerAdapter bannerPagerAdapter) {
		this.banner = bannerPagerAdapter;
	}

	@Override
	public void onClick(View v) {
		banner.onBannerClick(v);						
	}
}
