/*
 * Receives the SSO login result and posts a ResetEvent on the event bus. It ignores every argument
 * and never reads its owner.
 */
package com.qihoo.around.view.detail;

import com.qihoo.around._public._interface._ILoginListener;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around.event.EventMessages;

class FavoriteLoginListener implements _ILoginListener {

    final FavoriteClickBinder owner;

    FavoriteLoginListener(FavoriteClickBinder owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Object... objects) {
        QEventBus.getEventBus().post(new EventMessages.ResetEvent());
    }
}
