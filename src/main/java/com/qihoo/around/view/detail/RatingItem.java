package com.qihoo.around.view.detail;

import android.text.TextUtils;
import android.view.View;

/**
 * Binds the owner's avgRating as a rating when it is non-empty; text that is not a number makes
 * Float.parseFloat throw NumberFormatException.
 */
class RatingItem extends DetailItem {
    final PoiDetailItems owner;

    RatingItem(PoiDetailItems owner) {
        this.owner = owner;
    }

    @Override
    public void bindView(View view) {
        if (!TextUtils.isEmpty(owner.avgRating)) {
            setRating(Float.parseFloat(owner.avgRating), view);
        }
    }
}
