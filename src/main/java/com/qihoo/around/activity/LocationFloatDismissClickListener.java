/*
 * Closes LocationFloatActivity when its back button is clicked, by finishing the activity.
 */
package com.qihoo.around.activity;

import android.view.View;

/** The back button closes the overlay. */
class LocationFloatDismissClickListener implements View.OnClickListener {
    final LocationFloatActivity activity;

    LocationFloatDismissClickListener(LocationFloatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
