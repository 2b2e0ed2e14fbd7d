/*
 * Passes album data from a request on to subscribers: each loaded MapAlbumBean is wrapped in a
 * SelfAlbumEvent and posted on the shared QEventBus, so the activity itself does nothing with it.
 */
package com.qihoo.around.qiangfanbu.map;

import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around.qiangfanbu.beans.QiangfabuEvents;
import com.qihoo.around.qiangfanbu.map.beans.MapAlbumBean;
import com.qihoo.around.qiangfanbu.map.module.ModelManager;

class OverlayActivity$27 implements ModelManager.OnDataRequest<MapAlbumBean>
{
    final OverlayActivity activity;
    
    OverlayActivity$27(final OverlayActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onDataFailed(final int n, final String s) {
    }
    
    @Override
    public void onDataLoaded(final int n, final MapAlbumBean mapAlbumBean) {
        QEventBus.getEventBus().post(new QiangfabuEvents.SelfAlbumEvent(mapAlbumBean));
    }
}
