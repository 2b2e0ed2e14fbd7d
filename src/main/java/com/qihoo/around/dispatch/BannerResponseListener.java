/*
 * Handles a successful banner response by passing a non-empty body, with its banner type, to
 * HomeConfigLoader.parseBannerData, which parses, stores, caches and announces it. An empty body
 * is only logged, so no event is posted for it.
 */
package com.qihoo.around.dispatch;

import android.text.TextUtils;

import com.android.volley.Response;
import com.qihoo.haosou.msearchpublic.util.Logger;

class BannerResponseListener implements Response.Listener<String> {

    final HomeConfigLoader owner;

    // Banner类型分为导航Banner:banner_home，生活服务Banner:banner_lifeservice
    // 用于区分是导航Banner还是生活服务Banner
    private String bannerType;

    BannerResponseListener(HomeConfigLoader owner, String bannerType) {
        this.owner = owner;
        this.bannerType = bannerType;
    }

    @Override
    public void onResponse(String response) {
        if (!TextUtils.isEmpty(response)) {
            owner.parseBannerData(response, bannerType);
        } else {
            Logger.logWarning("Banner", "requestBannerData error!!! empty response");
        }
    }

}
