/*
 * Drops the chosen city by setting the shared Constants.mChooseCity to null, then posts a
 * LocationBridge.FlagPair(true, false) so subscribers can react to the cleared choice.
 */
package com.qihoo.around.activity;

import android.view.View;

import com.qihoo.around._public.events.LocationBridge;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around.config.Constants;

class PlaceSearchClearCityClickListener implements View.OnClickListener {

    final PlaceSearchActivity activity;

    PlaceSearchClearCityClickListener(PlaceSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Constants.mChooseCity = null;
        QEventBus.getEventBus().post(new LocationBridge.FlagPair(true, false));
    }

}
