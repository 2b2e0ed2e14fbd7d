package com.qihoo.around.qiangfanbu.map;

import com.amap.api.maps2d.model.Marker;
import com.qihoo.around.fanbu.funccount.UrlCount;
import com.qihoo.around.qiangfanbu.map.beans.MapShopBean;

/**
 * Shop pager callbacks forward to the activity.
 */
class OverlayActivity$6 implements MapShopViewPager.MapShopPagerCallback
{
    final OverlayActivity activity;
    
    OverlayActivity$6(final OverlayActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean isNotLogin(final UrlCount.FunctionCount functionCount) {
        return this.activity.isNotLogin(functionCount);
    }
    
    /**
     * shopData is unused; only the marker is used, to move the map.
     */
    @Override
    public void selectedMarker(final MapShopBean.ShopData shopData, final Marker marker) {
        this.activity.moveToMarker(marker);
    }
}
