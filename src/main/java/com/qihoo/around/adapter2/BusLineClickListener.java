/*
 * Opens the detail page of one bus line when its label is tapped, by posting a ConfigData with the
 * bus-line URL on the event bus.
 */
package com.qihoo.around.adapter2;

import android.text.TextUtils;
import android.view.View;

import com.qihoo.around._public.events.WebViewBridge.ConfigData;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around.bean.DefaultListBean;
import com.qihoo.around.config.ShenbianUrls;

import java.util.List;

class BusLineClickListener implements View.OnClickListener{
    final BusListAdapter adapter;
    final List lines;
    final int index;

    BusLineClickListener(BusListAdapter adapter, List lines, int index) {
        this.adapter = adapter;
        this.lines = lines;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        String destUrl;
        // The line is read from the shared list by index at click time; a line with an empty id
        // posts nothing.
        if(!TextUtils.isEmpty(((DefaultListBean.Poi.BusLine)lines.get(this.index)).getId())){
            destUrl = ShenbianUrls.getBusLineUrl(((DefaultListBean.Poi.BusLine)lines.get(this.index)).getId());
            QEventBus.getEventBus().post(new ConfigData(destUrl, true, null, false));
        }
    }
}
