/*
 * Click handler for the third entry of a life-service card, using element 2 of the shared item
 * list: entries with a pid open the link from buildImageUrl, and others prefer native_url over
 * h5_url.
 */
package com.qihoo.around.view.card;

import android.text.TextUtils;
import android.view.View;

import com.qihoo.around._public.events.WebViewBridge;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.network.PushHelper;
import com.qihoo.around.bean.card.AroundCardBean;
import com.qihoo.around.util.AppUtil;

import java.util.List;

class ShengHuoItemClickListener implements View.OnClickListener {
	
	final AShengHuoItem3 item;
	final List items;
	
	ShengHuoItemClickListener(AShengHuoItem3 item, List items) {
		this.item = item;
		this.items = items;
	}

	@Override
	public void onClick(View v) {
		// The list needs at least three elements; a null element 2 or a rapid tap ends the click.
		if (!AppUtil.isRapidClick() && items.get(2) != null) {
			String h5 = ((AroundCardBean.ItemBean) items.get(2)).h5_url;
			String nativeUrl = ((AroundCardBean.ItemBean) items.get(2)).native_url;
			if (!TextUtils.isEmpty(((AroundCardBean.ItemBean) items.get(2)).pid)) {
				h5 = item.buildImageUrl(h5, ((AroundCardBean.ItemBean) items.get(2)).pid);
				nativeUrl = "";
			}
			// The HomeZhaiShenghuo statistic is recorded only when the native link is opened.
			if (!TextUtils.isEmpty(nativeUrl)) {
				PushHelper.recordEvent(PushHelper.StatEvent.HomeZhaiShenghuo);
				QEventBus.getEventBus().post(
						new WebViewBridge.ConfigData(nativeUrl, false, null, false));
			} else if (!TextUtils.isEmpty(h5)) {
				QEventBus.getEventBus().post(
						new WebViewBridge.ConfigData(h5, false, null, false));
			}
		}
	}
}
