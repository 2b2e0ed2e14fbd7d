/*
 * Opens the hospital registration page of the POI at a fixed position in the owning
 * PoiListAdapter. It posts that POI detail's registration URL as a WebViewBridge.ConfigData event
 * on QEventBus, reading the list when the tap happens.
 */
package com.qihoo.around.adapter2;

import android.view.View;

import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.events.WebViewBridge;

class RegisterPoiClickListener implements View.OnClickListener {

    final PoiListAdapter owner;

    final int position;

    RegisterPoiClickListener(PoiListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        QEventBus.getEventBus().post(
                new WebViewBridge.ConfigData(owner.pois.get(position).getDetail().getHospital_register_url(), false,
                        null, false));
    }
}
