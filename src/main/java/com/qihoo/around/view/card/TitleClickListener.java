/*
 * Click handler for a card title's "more" action: it opens the native URL, or the H5 URL when
 * native is empty, via QEventBus, and reports the click through the title's trackMoreClick with
 * countName.
 */
package com.qihoo.around.view.card;

import android.text.TextUtils;
import android.view.View;

import com.qihoo.around._public.events.WebViewBridge;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around.util.AppUtil;

class TitleClickListener implements View.OnClickListener {
	
	final AroundTitle title;
	final String nativeUrl;
	final String countName;
	final String h5Url;
	
	TitleClickListener(AroundTitle title, String nativeUrl, String countName, String h5Url) {
		this.title = title;
		this.nativeUrl = nativeUrl;
		this.countName = countName;
		this.h5Url = h5Url;
	}

	@Override
	public void onClick(View v) {
		// When both URLs are empty nothing is tracked or posted, and rapid repeat taps are dropped
		// before either check.
		if (!AppUtil.isRapidClick()) {
			if (!TextUtils.isEmpty(nativeUrl)) {
				title.trackMoreClick(countName);
				QEventBus.getEventBus().post(
						new WebViewBridge.ConfigData(nativeUrl, false, null, false));
			} else if (!TextUtils.isEmpty(h5Url)) {
				title.trackMoreClick(countName);
				QEventBus.getEventBus().post(
						new WebViewBridge.ConfigData(h5Url, false, null, false));
			}
		}
	}
}
