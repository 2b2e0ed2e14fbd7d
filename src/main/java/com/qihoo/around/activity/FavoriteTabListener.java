/*
 * Switches the favorites screen between its two tabs: sets the empty-list text and the showCoupons
 * flag, then rebuilds the list for that tab, keeping the current editing state.
 */
package com.qihoo.around.activity;

import com.qihoo.around.R;
import com.qihoo.around.view.indicator.DoubleTabsIndicator;

/**
 * 双Tab点击回调
 *
 */
class FavoriteTabListener implements DoubleTabsIndicator.DoubleTabsClickListener {
    final FavoriteActivity activity;

    FavoriteTabListener(FavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabClick(int position) {
        // Tab 0 shows coupons; any other position, not just 1, shows the other list.
        if (position == 0) {
            activity.emptyText.setText(R.string.coupon_favorite_empty);
            activity.setShowCoupons(true);
            activity.updateList(activity.showCoupons, activity.editing);
        } else {
            activity.emptyText.setText(R.string.poi_favorite_empty);
            activity.setShowCoupons(false);
            activity.updateList(activity.showCoupons, activity.editing);
        }
    }
}
