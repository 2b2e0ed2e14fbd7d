/*
 * Opens a beauty service when its banner entry is tapped. The service URL is used as is when pid
 * is 0; otherwise a citycode query is appended, and ShenbianUrls.getOrderUrl wraps the result with
 * the pid. The final URL is posted as ConfigData on the event bus. An event named by count_name is
 * recorded when that name is set.
 */
package com.qihoo.around.adapter2;

import android.text.TextUtils;
import android.view.View;

import com.qihoo.around._public.session.AccountSession;
import com.qihoo.around._public.events.WebViewBridge.ConfigData;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.network.PushHelper;
import com.qihoo.around.bean.DefaultListBean;
import com.qihoo.around.config.Constants;
import com.qihoo.around.config.ShenbianUrls;
import com.qihoo.haosou.msearchpublic.util.Logger;

class ServiceClickListener implements View.OnClickListener {
    final BeautyListAdapter adapter;
    final DefaultListBean.BeautyContent.ServiceCard.Services service;

    ServiceClickListener(BeautyListAdapter adapter, DefaultListBean.BeautyContent.ServiceCard.Services service) {
        this.adapter = adapter;
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        String destUrl = service.getUrl();
        if(!TextUtils.isEmpty(destUrl)){
            // Default code used when cityMap is null or lacks the session city.
            String cityCode = "110000";
            if(Constants.cityMap != null) {
                // Strips "市" from getCity() before the cityMap lookup.
                String cityName = AccountSession.getInstance().getCity().replace("市","");
                if(Constants.cityMap.containsKey(cityName)){
                    cityCode = Constants.cityMap.get(cityName);
                }
            }

            // Example: pid 5 and city code C give getOrderUrl(5, url with citycode=C appended);
            // pid 0 skips both steps.
            if(service.getPid()!= 0){
                String city = "citycode=" + cityCode;
                String orderUrl = destUrl;
                if(!TextUtils.isEmpty(city)){
                    orderUrl = PushHelper.appendQuery(orderUrl, city);
                }
                destUrl = ShenbianUrls.getOrderUrl( service.getPid(),orderUrl);
            }
            Logger.log("BeautyListAdapter: destUrl---------> :  " + destUrl);
            QEventBus.getEventBus().post(new ConfigData(destUrl, true, null, false));
            if(!TextUtils.isEmpty(service.getCount_name())){
                PushHelper.recordEventName(service.getCount_name());
            }
        }

    }
}
