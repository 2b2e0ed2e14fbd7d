/*
 * Clickable favorite row: a logged-out user is sent through SSO login with FavorLoginListener as
 * callback, while a logged-in user's click posts a DismissEvent when owner.data's PosterState
 * shows posters and a ResetEvent otherwise.
 */
package com.qihoo.around.view.detail;

import android.view.View;

import com.qihoo.around._public.session.GlobalState;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around.adapter.PosterAdapter;
import com.qihoo.around.event.EventMessages;
import com.qihoo.around.util.SsoHelper;

class FavorItem extends DetailItem {
    final PoiDetailItems owner;

    FavorItem(PoiDetailItems owner) {
        this.owner = owner;
    }

    @Override
    public boolean isClickable() {
        return true;
    }

    @Override
    public void onClick(View v) {
        if (!GlobalState.isLoggedIn()) {
            SsoHelper ssoHelper = SsoHelper.getInstance();
            ssoHelper.prepare();
            ssoHelper.setListener(new FavorLoginListener(this));
            ssoHelper.doSsoLogin(owner.context);
        } else if (((PosterAdapter.PosterState) owner.data).showPosters) {
            QEventBus.getEventBus().post(new EventMessages.DismissEvent());
        } else {
            QEventBus.getEventBus().post(new EventMessages.ResetEvent());
        }
    }
}
