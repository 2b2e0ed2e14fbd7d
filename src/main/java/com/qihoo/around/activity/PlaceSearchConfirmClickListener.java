/*
 * Copies the activity's chosenCity into the shared Constants.mChooseCity and closes the screen.
 */
package com.qihoo.around.activity;

import android.view.View;

import com.qihoo.around.config.Constants;

class PlaceSearchConfirmClickListener implements View.OnClickListener {

    final PlaceSearchActivity activity;

    PlaceSearchConfirmClickListener(PlaceSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Set before finish so the shared value already holds the city when the screen closes. A
        // null chosenCity clears it.
        Constants.mChooseCity = activity.chosenCity;
        activity.finish();
    }

}
