/*
 * Callback for the SSO login started by FavorItem; whatever the results, it posts a ResetEvent on
 * the event bus.
 */
package com.qihoo.around.view.detail;

import com.qihoo.around._public._interface._ILoginListener;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around.event.EventMessages;

class FavorLoginListener implements _ILoginListener {
    final FavorItem owner;

    FavorLoginListener(FavorItem owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Object... results) {
        QEventBus.getEventBus().post(new EventMessages.ResetEvent());
    }
}
