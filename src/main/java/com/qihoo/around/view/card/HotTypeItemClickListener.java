/*
 * Grid item click handler for the hot-type card: it looks up the tapped entry in the layout's
 * bannerTypes, may append a qtoken from the layout's pidValues map, posts the URL to QEventBus and
 * records a statistic named after the entry's countname.
 */
package com.qihoo.around.view.card;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.qihoo.around._public.events.WebViewBridge;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.network.PushHelper;
import com.qihoo.haosou.msearchpublic.util.Logger;

import org.json.JSONObject;

class HotTypeItemClickListener implements AdapterView.OnItemClickListener {
	final CardHotTypeLayout layout;

	HotTypeItemClickListener(CardHotTypeLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			if (layout.bannerTypes != null) {
				String destUrl = layout.bannerTypes.get(position).getDest_url();
				String countName = null;
				if (!TextUtils.isEmpty(layout.bannerTypes.get(position).getExt())) {
					try {
						JSONObject jsonObject = new JSONObject(layout.bannerTypes.get(position).getExt());
						countName = jsonObject.optString("countname");
						// For sub_type 1 the ext JSON's "id" keys pidValues; an empty entry calls
						// requestQToken, and the value read from the map afterwards is appended as
						// the qtoken query.
						if (layout.bannerTypes.get(position).getSub_type() == 1) {
							String type = jsonObject.optString("id");
							if (TextUtils.isEmpty(layout.pidValues.get(type))) {
								layout.requestQToken(type);
							}

							destUrl = PushHelper.appendQuery(destUrl, "qtoken=" + layout.pidValues.get(type));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				QEventBus.getEventBus().post(
						new WebViewBridge.ConfigData(destUrl, false, null, false));
				if (!TextUtils.isEmpty(countName)) {
					PushHelper.recordEventName(PushHelper.StatEvent.HotType.getLabel() + "_" + countName);
				}
			}
		} catch (Exception e) {
			Logger.log("card", e.getMessage());
		}
	}

}
