/*
 * Applies a chosen city when run. It stores the city in Constants.mChooseCity, shows its name in
 * the address view and the search hint, swaps the network hint for the list and hands the city to
 * the activity.
 */
package com.qihoo.around.activity;

import android.view.View;

import com.qihoo.around.bean.citychoose.CityBean;
import com.qihoo.around.config.Constants;

class PlaceSearchCityChosenRunnable implements Runnable {

    final PlaceSearchActivity activity;
    final CityBean city;

    PlaceSearchCityChosenRunnable(PlaceSearchActivity activity, CityBean city) {
        this.activity = activity;
        this.city = city;
    }

    @Override
    public void run() {
        // A null city leaves every view and the stored choice unchanged.
        if (city != null) {
            Constants.mChooseCity = city;
            activity.addressView.setText(city.getName());
            activity.searchEditView.setHint(activity.formatHint(city.getName()));
            activity.netHintLayout.setVisibility(View.GONE);
            activity.listView.setVisibility(View.VISIBLE);
            activity.onCityChosen(city);
        }
    }

}
