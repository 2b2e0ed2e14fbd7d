/*
 * Opens the city chooser screen for a result when the city view is tapped.
 */
package com.qihoo.around.activity;

import android.content.Intent;
import android.view.View;

class PlaceSearchCityClickListener implements View.OnClickListener {

    final PlaceSearchActivity activity;

    PlaceSearchCityClickListener(PlaceSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, CityChooseActivity.class);
        // Request code 0 identifies this launch when the activity gets the chooser's result back.
        activity.startActivityForResult(intent, 0);
    }
}
