/*
 * Makes its view clickable. A click opens the owner's mobileUrl when it is set and falls back to
 * url otherwise.
 */
package com.qihoo.around.view.detail;

import android.text.TextUtils;
import android.view.View;

import com.qihoo.around._public.network.PushHelper;

class TicketButtonBinder extends DetailItem {

    final TicketView owner;

    TicketButtonBinder(TicketView owner) {
        this.owner = owner;
    }

    @Override
    public boolean isClickable() {
        return true;
    }

    @Override
    public void onClick(View view) {
        String openUrl;
        if (TextUtils.isEmpty(owner.mobileUrl)) {
            openUrl = owner.url;
        } else {
            openUrl = owner.mobileUrl;
        }
        // The stat event is recorded only when a url exists, but openUrl is called either way,
        // even with an empty value.
        if (!TextUtils.isEmpty(openUrl)) {
            PushHelper.recordEvent(PushHelper.StatEvent.DetailSceneTicket);
        }
        openUrl(openUrl);
    }
}
