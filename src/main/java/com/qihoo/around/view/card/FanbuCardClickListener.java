/*
 * Opens OverlayActivity from the card's context with the extra "tag_has_login" set to true, after
 * recording the HomeFanbu stat event. A click that AppUtil.isRapidClick flags is dropped before
 * either step.
 */
package com.qihoo.around.view.card;

import android.content.Intent;
import android.view.View;

import com.qihoo.around._public.network.PushHelper;
import com.qihoo.around.qiangfanbu.map.OverlayActivity;
import com.qihoo.around.util.AppUtil;

class FanbuCardClickListener implements View.OnClickListener{
    final AFanbuCard card;
    FanbuCardClickListener(AFanbuCard card){
        this.card = card;
    }
    @Override
    public void onClick(View view) {
        if (AppUtil.isRapidClick())
            return;

        PushHelper.recordEvent(PushHelper.StatEvent.HomeFanbu);

        Intent intent = new Intent();
        intent.setClass(card.getContext(), OverlayActivity.class);
        intent.putExtra("tag_has_login", true);
        card.getContext().startActivity(intent);
    }
}
