/*
 * Click handler that asks PromotionListActivity to request its data again, the same call its retry
 * listener makes.
 */
package com.qihoo.around.activity.nativelist;

import android.view.View;

class PromotionClickListener implements android.view.View.OnClickListener {

    final PromotionListActivity activity;

    PromotionClickListener(PromotionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.requestData();
    }
}
