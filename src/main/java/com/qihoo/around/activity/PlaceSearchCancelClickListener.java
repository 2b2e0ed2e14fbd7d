/*
 * Leaves search mode when cancel is pressed. It clears and unfocuses the search box, hides cancel,
 * brings back the tabs, back view, title and city chooser, posts an ExitEvent, then shows the
 * remembered tab again.
 */
package com.qihoo.around.activity;

import android.view.View;

import com.qihoo.around.R;
import com.qihoo.around._public.eventbus.QEventBus;

class PlaceSearchCancelClickListener implements View.OnClickListener {

    final PlaceSearchActivity activity;

    PlaceSearchCancelClickListener(PlaceSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchEditView.clearFocus();
        activity.searchEditView.setText("");
        activity.cancelButton.setVisibility(View.GONE);
        activity.tabsIndicator.setVisibility(View.VISIBLE);
        activity.backView.setVisibility(View.VISIBLE);
        activity.titleView.setText(R.string.place_search_title);
        activity.findViewById(R.id.city_choose).setVisibility(View.VISIBLE);
        QEventBus.getEventBus().post(new SearchEvents.ExitEvent());
        // tabIndex, last set by the tab listener, picks which tab's content comes back.
        activity.showTab(activity.tabIndex);
    }
}
