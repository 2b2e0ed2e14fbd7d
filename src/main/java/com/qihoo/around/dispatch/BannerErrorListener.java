/*
 * Logs a failed banner request and posts a StringEvent carrying the banner type, so subscribers
 * for that banner learn the request ended even though no new card arrived. Only "banner_home" and
 * "banner_lifeservice" post an event; any other type is only logged.
 */
package com.qihoo.around.dispatch;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around.event.EventMessages.StringEvent;
import com.qihoo.haosou.msearchpublic.util.Logger;

class BannerErrorListener implements Response.ErrorListener {

    // Banner类型分为导航Banner:banner_home，生活服务Banner:banner_lifeservice
    // 用于区分是导航Banner还是生活服务Banner
    private String bannerType;

    BannerErrorListener(String bannerType) {
        this.bannerType = bannerType;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.logWarning("Banner", "requestCardData error!!! " + error.getMessage());
        // equals is called on the field, so bannerType must be non-null or this callback throws
        // before posting anything.
        if (bannerType.equals("banner_home")) {
            QEventBus.getEventBus().post(new StringEvent("banner_home"));
        } else if (bannerType.equals("banner_lifeservice")) {
            QEventBus.getEventBus().post(new StringEvent("banner_lifeservice"));
        }
    }
}
