/*
 * Clickable detail row that opens an order page built by ShenbianUrls.getOrderUrl from the owner's
 * orderingUrl with the code 26.
 */
package com.qihoo.around.view.detail;

import android.text.TextUtils;
import android.view.View;

import com.qihoo.around._public.session.SessionStore;
import com.qihoo.around.config.ShenbianUrls;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class CityUrlItem extends DetailItem {
    final PoiDetailItems owner;

    CityUrlItem(PoiDetailItems owner) {
        this.owner = owner;
    }

    @Override
    public boolean isClickable() {
        return true;
    }

    @Override
    public void onClick(View v) {
        String cityUrl = owner.orderingUrl;
        String location = SessionStore.getInstance().getCity();
        try {
            // The session city gets the suffix 市 unless it already contains it, then is
            // URL-encoded as UTF-8; an encoding failure is only logged.
            if (!TextUtils.isEmpty(location) && !location.contains("市")) {
                location = location + "市";
            }
            location = URLEncoder.encode(location, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger.log(e.toString());
        }
        openUrl(ShenbianUrls.getOrderUrl(26, cityUrl));
    }
}
