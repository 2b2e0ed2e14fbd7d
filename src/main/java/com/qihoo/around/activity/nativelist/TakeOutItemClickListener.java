/*
 * Opens a tapped take-out item's booking URL by posting a web view event on QEventBus, with stat
 * parameters tagged by the activity's tag. It also records a TakeOutListItem stat event.
 */
package com.qihoo.around.activity.nativelist;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.qihoo.around._public.events.WebViewBridge;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.network.PushHelper;

class TakeOutItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final TakeOutListActivity activity;

    TakeOutItemClickListener(TakeOutListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Footer rows have positions from items.size() up and are skipped.
        if (position < activity.items.size()) {
            String bookUrl = activity.items.get(position).getBook_url();
            // An item without a booking URL does nothing, not even the stat event.
            if (!TextUtils.isEmpty(bookUrl)) {
                bookUrl = PushHelper.appendStatParams(activity, bookUrl, activity.tag, "");
                QEventBus.getEventBus().post(new WebViewBridge.ConfigData(bookUrl, true, null, false));
                PushHelper.recordEvent(PushHelper.StatEvent.TakeOutListItem);
            }
        }
    }
}
