/*
 * On click, records the HomeBusiness stat event first. It then asks for a fixed page to be opened
 * by posting a ConfigData, carrying that URL and a fixed title, on the default event bus.
 */
package com.qihoo.around.fragment;

import android.view.View;

import com.qihoo.around._public.events.WebViewBridge.ConfigData;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.network.PushHelper;

class HomeBusinessClickListener implements View.OnClickListener {

    final TabHomePageFragment fragment;

    HomeBusinessClickListener(TabHomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PushHelper.recordEvent(PushHelper.StatEvent.HomeBusiness);
        final String url = "http://m.map.example/cooperation.html";
        ConfigData data = new ConfigData(url, false, "我的团单", false);
        QEventBus.getEventBus().post(data);
    }
}
